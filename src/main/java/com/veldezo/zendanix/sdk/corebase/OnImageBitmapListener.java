/*
 * Receives the decoded image code from BindPhoneSDKManager.getImageBitmap, or a failure message.
 */
package com.veldezo.zendanix.sdk.corebase;

import android.graphics.Bitmap;

/**
 * 图片验证码获取结果
 */
public interface OnImageBitmapListener {
    void onSuccess(Bitmap bitmap);

    void onFailed(String message);
}
