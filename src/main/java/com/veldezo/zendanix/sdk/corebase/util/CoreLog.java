/*
 * Thin wrapper over android.util.Log under one tag; appending "" turns a null message into the
 * text "null" instead of passing null to Log.
 */
package com.veldezo.zendanix.sdk.corebase.util;

import android.util.Log;

/**
 * 核心SDK日志
 */
public class CoreLog {

    private static final String TAG = "zendanix_core";

    public static void e(String message) {
        Log.e(TAG, message + "");
    }

    public static void toLog(String message) {
        Log.d(TAG, message + "");
    }
}
