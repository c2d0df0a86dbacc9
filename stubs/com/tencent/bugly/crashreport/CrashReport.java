/*
 * Stand-in for the crash reporting service (com.tencent.bugly.crashreport.CrashReport). Nothing
 * is uploaded: it logs each call and keeps the user id and the reports it was given.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashReport {

    public static String userId;
    public static final List<String> reports = new ArrayList<>();

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.d("CrashReport", "init " + appId);
    }

    public static void setUserId(String id) {
        userId = id;
        Log.d("CrashReport", "userId " + id);
    }

    public static void postException(int category, String name, String reason, String stack, Map<String, String> extra) {
        reports.add(category + " " + name + ": " + reason + "\n" + stack);
        Log.d("CrashReport", "exception " + name + ": " + reason);
    }
}
