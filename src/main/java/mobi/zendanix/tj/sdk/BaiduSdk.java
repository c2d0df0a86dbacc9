/*
 * Forwards app events to the Baidu BaiduAction SDK. init sets the SDK up, and the other methods
 * each report one event or status. Each reporting method does nothing unless enabled is true and
 * init has succeeded, so init must run first. All of them except setOaid catch and print their own
 * exceptions, so a failed report never reaches the caller.
 */
package mobi.zendanix.tj.sdk;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;

import mobi.zendanix.support.PermissionUtils;
import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.util.TjLogger;

import org.json.JSONObject;

/**
 * 百度SDK统计
 */
public class BaiduSdk {

    /**
     * Copied from TjManager.useOverseasChannel once when the class loads; it is public, so other
     * code can change it afterwards.
     */
    public static boolean enabled = TjManager.useOverseasChannel;
    public static boolean initialized = false;

    public static String userIdKey = "zendanix_core_user";

    /**
     * Nothing guards against repeat calls, so each call initializes BaiduAction again.
     */
    public static void init(Context context, long appId, String channelId) {
        try {
            if (enabled) {
                BaiduAction.setPrintLog(TjLogger.debugEnabled);
                BaiduAction.enableClip(false);
                BaiduAction.init(context, appId, channelId);
                BaiduAction.setActivateInterval(context, 30);
                initialized = true;
                TjLogger.log("百度 初始化:" + appId);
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
                BaiduAction.logAction("REGISTER");
                TjLogger.log("百度 注册统计");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public static void onLogin(String userId) {
        try {
            if (enabled && initialized) {
                JSONObject data = new JSONObject();
                // The user id is sent under the key held in userIdKey, which is public and can be
                // changed before login.
                data.put(userIdKey, userId);
                BaiduAction.logAction("LOGIN", data);
                TjLogger.log("百度 登录统计");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onPurchase(int amount) {
        try {
            if (enabled && initialized) {
                JSONObject data = new JSONObject();
                // amount is in yuan, as the log says, and is sent multiplied by 100, so 6 becomes
                // 600.
                data.put("purchase_money", amount * 100);
                BaiduAction.logAction("PURCHASE", data);
                TjLogger.log("百度 付费统计,金额元:" + amount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onPermissionResult(Context context) {
        try {
            if (enabled && initialized) {
                // Reports the current READ_PHONE_STATE grant as if it were the result of a
                // permission request with code 1.
                BaiduAction.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)});
                TjLogger.log("百度 权限回调统计");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onPrivacyAgreed() {
        try {
            if (enabled && initialized) {
                BaiduAction.setPrivacyStatus(1);
                TjLogger.log("百度 用户同意隐私协议");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取到OAID之后,回传给百度
     */
    public static void setOaid(Context context, String oaid) {
        // Unlike the other methods there is no try/catch here, so an exception from BaiduAction
        // reaches the caller; an empty OAID is skipped.
        if (enabled && initialized) {
            if (!TextUtils.isEmpty(oaid)) {
                BaiduAction.setOaid(oaid);
                TjLogger.log("获取到OAID，主动回传给百度 SDK");
            }
        }
    }
}
