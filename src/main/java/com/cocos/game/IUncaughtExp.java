/*
 * Single-method callback through which uncaught exception text reaches an implementer.
 */
package com.cocos.game;

public interface IUncaughtExp {
    //在捕获到Uncaught异常时，返回对应得异常信息
    public  void onUncaughtExp(String msg);
}
