/*
 * Central string keys and endpoint paths for the core SDK. StorageKeys share a core_ prefix;
 * DeviceKeys name fields in JSON written by the statistics SDK, so each must match that JSON
 * exactly. Each URL joins TjUrls.BASE and a path once, when the class is initialized, and does not
 * follow any later change to BASE.
 */
package com.veldezo.zendanix.sdk.corebase.config;

import mobi.zendanix.tj.util.TjUrls;

/**
 * 核心SDK的常量：本地存储 key、设备信息 key 与接口地址
 */
public class CoreConstants {

    /**
     * LocalStorageMain 中的 key
     */
    public static class StorageKeys {
        public static final String CHANNEL_INFO = "core_channel_info";
        public static final String DEVICE_CODE = "core_device_code";
        public static final String SUBJECT_ID = "core_subject_id";
        public static final String DEVICE_INFO = "core_device_info";
        public static final String DOUBTABLE_ID = "core_doubtable_id";
        public static final String SDK_BRANCH_VERSION = "core_sdk_branch_version";
        public static final String SDK_MODEL = "core_sdk_model";
        public static final String IS_SIMULATOR = "core_is_simulator";
    }

    /**
     * 统计SDK设备信息 JSON（ZendaNixTjSdk.buildBaseJson 写入）中的 key
     */
    public static class DeviceKeys {
        public static final String IMSI = "imsi";
        public static final String MAC = "mac";
        public static final String GAME_ID = "game_id";
        public static final String PACKAGE_ID = "package_id";
        public static final String ANDROID_ID = "android_id";
        public static final String SERIAL_NUMBER = "android_serial_number";
        public static final String DEVICE_CODE = "device_code";
    }

    /**
     * 接口地址，由 TjUrls.BASE 派生
     */
    public static class UrlConstants {
        /**
         * Paths begin with a slash, so BASE must not end with one or the URL gets a double slash.
         */
        public static final String BIND_PHONE = TjUrls.BASE + "/user/bind_phone";
        public static final String CHECK_USER_INFO = TjUrls.BASE + "/user/check_user_info";
        public static final String SEND_SMS = TjUrls.BASE + "/user/send_sms";
        public static final String GET_VERIFY_CODE = TjUrls.BASE + "/user/verify_code";
    }
}
