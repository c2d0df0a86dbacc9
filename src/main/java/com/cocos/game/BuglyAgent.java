/*
 * Wraps the crash reporting library. initSDK starts the library and creates a map of stack texts
 * already reported. postException skips any stack seen before, passes the text to an optional
 * callback, then posts the report. initSDK must run before postException, because the map is
 * created only there.
 */
package com.cocos.game;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class BuglyAgent {
    //异常上报设置
    private static Map<String, Boolean> crashInfoMap;
    /**
     * Optional listener; when it is null, reports are posted without notification.
     */
    private static IUncaughtExp expCallback;

    /*异常错误堆栈上报
        category 上报类型
        name     错误类型
        reason   错误摘要
        stack    错误堆栈
        extra    自定义字段
     */
    public static void postException(int category, String name, String reason, String stack) {
        // Posts with no extra fields.
        postException(category, name, reason, stack, null);
    }

    public static void postException(int category, String name, String reason, String stack, Map<String, String> extra) {
        // The duplicate check keys on the stack text alone, so a second report with the same stack
        // but a different reason is only logged. The map is never cleared.
        if (crashInfoMap.containsKey(stack)) {
            Log.d("bugly", "crashInfoMap has this reason:" + reason);
            return;
        } else {
            crashInfoMap.put(stack, true);
        }
        // The callback receives the text before replacement, in the form "reason:X, stack:Y".
        if (expCallback != null) expCallback.onUncaughtExp("reason:" + reason + ", stack:" + stack);
        // One fixed error text is replaced by a shorter label in both the reason and the stack
        // before posting.
        CrashReport.postException(category, name,
                reason.replace("Cannot read properties of null (reading '0')", "UV读(0)"),
                stack.replace("Cannot read properties of null (reading '0')", "UV读(0)"),
                extra);
    }

    // 用户ID
    public static void SetUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    public static void initSDK(Context context, String pId) {
        crashInfoMap = new HashMap<String, Boolean>();

        final boolean debug = false;
        CrashReport.initCrashReport(context, pId, debug);
    }

    public static void setCallBack(IUncaughtExp cb){
        expCallback = cb;
    }
}
