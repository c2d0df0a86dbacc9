package com.veldezo.zendanix.sdk.corebase.config;

/**
 * SDK 常量
 */
public class SdkConstants {

    /**
     * 刘海屏相关的本地存储 key
     */
    public static class NotchKeys {
        /**
         * 是否横屏
         */
        public static final String IS_LANDSCAPE = "notch_is_landscape";
    }
}
