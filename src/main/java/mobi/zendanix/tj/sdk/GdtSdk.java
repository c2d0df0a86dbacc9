/*
 * Reports app events to the Tencent GDTAction SDK. init records a display name and hands off to
 * initSdk, which needs a non-empty app id and api key, starts the SDK and sets initialized; once
 * that happens, neither method runs again. The event methods check enabled and initialized, do
 * nothing otherwise, and catch and print their own exceptions. channelName is used only to label
 * log lines.
 */
package mobi.zendanix.tj.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;

import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.util.TjLogger;

import org.json.JSONObject;

/**
 * 腾讯广点通
 */
public class GdtSdk {

    public static final String LOGIN_EVENT = "LOGIN_EVENT_SM"; //自定义登录事件

    /**
     * Copied from TjManager.useOverseasChannel when the class loads.
     */
    public static boolean enabled = TjManager.useOverseasChannel;
    public static boolean initialized = false;

    private static String channelName = "gdt";

    public static void init(Context context, String appId, String apiKey, String appName) {
        if (enabled && !initialized) {
            // channelName is replaced even when initSdk then gives up for missing parameters.
            channelName = appName;
            initSdk(context, appId, apiKey);
        }
    }

    public static void initSdk(Context context, String appId, String apiKey) {
        try {
            if (enabled && !initialized) {
                // A missing id or key leaves initialized false, so a later call to init or initSdk
                // can try again.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(apiKey)) {
                    TjLogger.log(channelName + "初始化,缺少参数");
                    return;
                }
                GDTAction.init(context, appId, apiKey);
                GDTAction.start();
                initialized = true;
                TjLogger.log(channelName + "初始化:" + appId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 启动
     */
    public static void onAppStart(Context context) {
        try {
            if (enabled && initialized) {
                GDTAction.logAction("START_APP");
                TjLogger.log(channelName + "启动");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Deprecated
    public static void retain(Context context) {
        try {
            if (enabled && initialized) {
                JSONObject data = new JSONObject();
                data.put("length_of_stay", 1);
                // Sends START_APP with length_of_stay set to 1; onAppStart sends the same action
                // with no data.
                GDTAction.logAction("START_APP", data);
                TjLogger.log(channelName + "留存");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 注册
     */
    public static void onRegister() {
        try {
            if (enabled && initialized) {
                GDTAction.logAction("REGISTER");
                TjLogger.log(channelName + "注册");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 登录，上报自定义登录事件
     */
    public static void onLogin() {
        try {
            if (enabled && initialized) {
                // Login is reported under the custom LOGIN_EVENT name.
                GDTAction.logAction(LOGIN_EVENT);
                TjLogger.log(channelName + "登录");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onPurchase(int amount) {
        try {
            if (enabled && initialized) {
                JSONObject data = new JSONObject();
                // Yuan multiplied by 100, going by the log, so 6 becomes 600.
                data.put("value", amount * 100);
                GDTAction.logAction("PURCHASE", data);
                TjLogger.log(channelName + "付费金额元:" + amount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
