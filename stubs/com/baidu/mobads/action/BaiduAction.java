/*
 * Stand-in for the Baidu ad-attribution SDK (com.baidu.mobads.action.BaiduAction). Nothing is
 * reported: each call is logged.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {

    private static void log(String message) {
        Log.d("BaiduAction", message);
    }

    public static void setPrintLog(boolean print) { log("printLog " + print); }
    public static void enableClip(boolean enable) { log("clip " + enable); }
    /**
     * The context and secret key are ignored, while the real SDK needs them to set up its
     * reporting.
     */
    public static void init(Context context, long appId, String secretKey) { log("init " + appId); }
    public static void setActivateInterval(Context context, int days) { log("activateInterval " + days); }
    public static void logAction(String action) { log(action); }
    public static void logAction(String action, JSONObject data) { log(action + " " + data); }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { log("permissions " + requestCode); }
    public static void setPrivacyStatus(int status) { log("privacy " + status); }
    public static void setOaid(String oaid) { log("oaid " + oaid); }
}
