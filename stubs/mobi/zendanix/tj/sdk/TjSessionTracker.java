package mobi.zendanix.tj.sdk;

import android.content.Context;

import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.util.TjLogger;

/**
 * 快手广告归因。其 SDK 未集成到本应用，这里是替身：记录开关状态，每次调用写一行日志。
 */
public class TjSessionTracker {

    public static boolean enabled = TjManager.useOverseasChannel;
    public static boolean initialized = false;

    public static void init(Context context, String appId, String appName) {
        if (enabled && !initialized) {
            initialized = true;
            TjLogger.log("快手 初始化:" + appId + "," + appName);
        }
    }

    public static void onResume(Context context) {
        log("onResume");
    }

    public static void onPause(Context context) {
        log("onPause");
    }

    public static void onNextDay() {
        log("次日留存");
    }

    public static void onWeek() {
        log("七日留存");
    }

    public static void onClear() {
        log("注册");
    }

    public static void onPayment(int amount) {
        log("付费金额元:" + amount);
    }

    private static void log(String message) {
        if (enabled && initialized) {
            TjLogger.log("快手 " + message);
        }
    }
}
