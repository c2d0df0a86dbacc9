/*
 * Three outcomes of an SMS request: sent, failed, or image code needed first.
 */
package com.veldezo.zendanix.sdk.corebase;

/**
 * 短信验证码请求结果
 */
public interface OnSmsListener {
    void onSuccess();

    void onFailed(String message);

    /**
     * 服务器要求先填写图片验证码
     */
    void onImageVerify(String message);
}
