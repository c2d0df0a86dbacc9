/*
 * Stand-in for the Tencent ad-attribution SDK (com.qq.gdt.action.GDTAction). Nothing is reported:
 * each call is logged.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String actionSetId, String secretKey) { Log.d("GDTAction", "init " + actionSetId); }
    public static void start() { Log.d("GDTAction", "start"); }
    public static void logAction(String action) { Log.d("GDTAction", action); }
    public static void logAction(String action, JSONObject data) { Log.d("GDTAction", action + " " + data); }
}
