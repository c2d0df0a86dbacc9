package mobi.zendanix.tj.sdk;

import android.content.Context;

import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.util.TjLogger;

/**
 * UC 广告归因。其 SDK 未集成到本应用，这里是替身：记录开关状态，每次调用写一行日志。
 */
public class TjExitReporter {

    public static boolean enabled = TjManager.useOverseasChannel;
    public static boolean initialized = false;

    public static void init(Context context, String appId, String appName) {
        if (enabled && !initialized) {
            initialized = true;
            TjLogger.log("UC 初始化:" + appId + "," + appName);
        }
    }

    public static void startReporting() {
        log("启动");
    }

    public static void onExitApp() {
        log("退出应用");
    }

    public static void onAppExit() {
        log("注册");
    }

    public static void onPayment(int amount) {
        log("付费金额元:" + amount);
    }

    private static void log(String message) {
        if (enabled && initialized) {
            TjLogger.log("UC " + message);
        }
    }
}
