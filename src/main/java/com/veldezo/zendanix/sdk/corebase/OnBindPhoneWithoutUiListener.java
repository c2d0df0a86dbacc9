/*
 * Receives the outcome of BindPhoneSDKManager.bindPhoneWithoutUi; failures carry only a message.
 */
package com.veldezo.zendanix.sdk.corebase;

/**
 * 无界面绑定手机结果，成功时带服务器信息
 */
public interface OnBindPhoneWithoutUiListener {
    void onSuccess(String message);

    void onFailed(String message);
}
