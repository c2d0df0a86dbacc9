/*
 * Receives whether a non-empty phone was found, or the request's error message.
 */
package com.veldezo.zendanix.sdk.corebase;

/**
 * 绑定状态查询结果
 */
public interface OnPhoneStateListener {
    void onSuccess(boolean bound);

    void onFailed(String message);
}
