package mobi.zendanix.tj.sdk;

import android.content.Context;

import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.util.TjLogger;

/**
 * vivo 广告归因。其 SDK 未集成到本应用，这里是替身：记录开关状态，每次调用写一行日志。
 */
public class VivoSdk {

    public static boolean enabled = TjManager.useOverseasChannel;
    public static boolean initialized = false;

    public static void init(Context context, String sourceId) {
        if (enabled && !initialized) {
            initialized = true;
            TjLogger.log("vivo 初始化:" + sourceId);
        }
    }

    public static void onAccountClear() {
        if (enabled && initialized) {
            TjLogger.log("vivo 注册");
        }
    }

    public static void onPayment(int amount) {
        if (enabled && initialized) {
            TjLogger.log("vivo 付费金额元:" + amount);
        }
    }
}
