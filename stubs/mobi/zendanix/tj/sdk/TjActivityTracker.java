package mobi.zendanix.tj.sdk;

import android.content.Context;

import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.util.TjLogger;

/**
 * 头条广告归因。其 SDK 未集成到本应用，这里是替身：记录开关状态，每次调用写一行日志。
 */
public class TjActivityTracker {

    public static boolean enabled = TjManager.useOverseasChannel;
    public static boolean initialized = false;

    public static void init(Context context, String appId) {
        if (enabled && !initialized) {
            initialized = true;
            TjLogger.log("头条 初始化:" + appId);
        }
    }

    public static void onResume(Context context) {
        log("onResume");
    }

    public static void onPause(Context context) {
        log("onPause");
    }

    public static void onLogout(String userId) {
        log("登出 " + userId);
    }

    public static void onSessionReset(String method, boolean success, String userId) {
        log("注册 " + method + "," + success + "," + userId);
    }

    public static void onLoginEvent(String userId) {
        log("登录 " + userId);
    }

    public static void onPaymentEvent(String type, String name, String id, int count, String channel,
                                      String currency, boolean success, int amount) {
        log("付费 " + amount + currency + "," + success);
    }

    public static void onRoleIdChanged(String roleId) {
        log("角色 " + roleId);
    }

    public static void onRoleLevel(int level, int vip) {
        log("等级 " + level + ",vip " + vip);
    }

    private static void log(String message) {
        if (enabled && initialized) {
            TjLogger.log("头条 " + message);
        }
    }
}
