/*
 * Called from the floating icon's click handler in FloatWindowManager.
 */
package com.veldezo.zendanix.sdk.floatview.window.listener;

/**
 * 悬浮图标被点击
 */
public interface FloatClickListener {
    void onFloatClick();
}
