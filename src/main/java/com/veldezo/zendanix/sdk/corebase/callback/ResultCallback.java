package com.veldezo.zendanix.sdk.corebase.callback;

/**
 * 接口请求结果回调：成功时带结果，失败时带错误码与信息。与统计SDK的请求回调是同一个类型。
 */
public interface ResultCallback<T> extends mobi.zendanix.tj.request.ResultCallback<T> {
}
