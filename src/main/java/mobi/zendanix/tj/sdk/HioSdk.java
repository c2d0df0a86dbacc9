/*
 * Reports login, role creation and payment events to HIOSDK. Credentials are looked up first in
 * meta-data, but only when TjManager reports the SDK usable, and then in the manager's media
 * parameter JSON. hasCredentials only performs this lookup, while init performs it and calls
 * initSdk with the first complete pair. initSdk sets initialized whenever enabled is true, and the
 * event methods require both flags. onLogin caches the user id and onCreateRole caches the server
 * id, and onPay sends whichever values were cached last, or null if none were.
 */
package mobi.zendanix.tj.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.hio.sdk.HIOSDK;

import java.util.HashMap;

import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.util.TjMetaUtil;
import mobi.zendanix.tj.util.TjLogger;

import org.json.JSONObject;

/**
 * HIO SDK
 */
public class HioSdk {

    /**
     * Copied from TjManager.useOverseasChannel when the class loads.
     */
    public static boolean enabled = TjManager.useOverseasChannel;
    public static boolean initialized = false;
    /**
     * Set once credentials are found and initSdk is called, even when initSdk does nothing because
     * enabled is false; init then never retries.
     */
    public static boolean configInitialized = false;

    private static String userId;
    private static String serverId;

    /**
     * 判断是否配置HIO渠道
     */
    public static boolean hasCredentials(Context context) {
        boolean canUseSdk = TjManager.requireInstance().isEnabled(context);
        boolean hasCredential = false;
        if (canUseSdk) {
            String appId = TjMetaUtil.getMetaString(context, "HIO_APP_ID", "");
            String token = TjMetaUtil.getMetaString(context, "HIO_SDK_TOKEN", "");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
                hasCredential = true;
            }
        }
        // The media parameters are read even when the manager reports the SDK unusable.
        if (!hasCredential) {
            //从媒体参数中获取
            JSONObject mediaJson = TjManager.requireInstance().getMediaParamJson();
            if (mediaJson != null) {
                String appId = mediaJson.optString("HIO_APP_ID", "");
                String token = mediaJson.optString("HIO_SDK_TOKEN", "");
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
                    hasCredential = true;
                }
            }

        }
        return hasCredential;
    }

    /**
     * 依次从 meta-data 和媒体参数中读取配置并初始化
     */
    public static void init(Context context) {
        if (configInitialized) {
            return;
        }
        boolean canUseSdk = TjManager.requireInstance().isEnabled(context);
        if (!configInitialized && canUseSdk) {
            String appId = TjMetaUtil.getMetaString(context, "HIO_APP_ID", "");
            String token = TjMetaUtil.getMetaString(context, "HIO_SDK_TOKEN", "");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
                initSdk(context, appId, token);
                configInitialized = true;
            }
        }

        // Reached when meta-data was skipped or incomplete; if neither source has both values,
        // configInitialized stays false and the next call searches again.
        if (!configInitialized) {
            //从媒体参数中获取
            JSONObject mediaJson = TjManager.requireInstance().getMediaParamJson();
            if (mediaJson != null) {
                String appId = mediaJson.optString("HIO_APP_ID", "");
                String token = mediaJson.optString("HIO_SDK_TOKEN", "");
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
                    initSdk(context, appId, token);
                    configInitialized = true;
                }
            }
        }
    }

    public static void initSdk(Context context, String appId, String token) {
        try {
            if (enabled) {
                // Toasts and SDK logging are switched on only in debug builds; otherwise HIOSDK
                // keeps its own defaults.
                if (TjLogger.debugEnabled) {
                    HIOSDK.getInstance().setShowToast(TjLogger.debugEnabled);
                    HIOSDK.getInstance().setLogEnable(TjLogger.debugEnabled);
                }
                // checkEnabled is handed to HIOSDK as a callback, so the OAID state is checked by
                // the SDK rather than at this line.
                HIOSDK.getInstance().init(context, appId, token, () -> checkEnabled());
                // Set right after init returns, without waiting for any result from the SDK.
                initialized = true;
                TjLogger.log("HIO初始化:" + appId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //OAID 获取成功时才允许使用HIO SDK
    private static boolean checkEnabled() {
        return TjManager.requireInstance().isOaidSuccess();
    }

    /**
     * 获取到OAID之后,主动回传
     */
    public static void setOaid(Context context, String oaid) {
        // Gated on credentials rather than on initialized, so this can reach HIOSDK before init
        // has run.
        if (enabled && hasCredentials(context)) {
            if (!TextUtils.isEmpty(oaid)) {
                HIOSDK.getInstance().setOAID(context, oaid);
                TjLogger.log("获取到OAID，主动回传给HIO SDK");
            }
        }
    }


    /**
     * 登录
     */
    public static void onLogin(String userId) {
        try {
            if (enabled && initialized) {
                HioSdk.userId = userId;
                HashMap<String, Object> data = new HashMap<>();
                data.put("user_id", userId);
                HIOSDK.getInstance().onEvent("USER_LOGIN", data);
                TjLogger.log("HIO登录，userId=" + HioSdk.userId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 创建角色
     */
    public static void onCreateRole(String serverId) {
        try {
            if (enabled && initialized) {
                HioSdk.serverId = serverId;
                HashMap<String, Object> data = new HashMap<>();
                // Uses the user id cached by onLogin, which is null if onLogin has not run.
                data.put("user_id", HioSdk.userId);
                data.put("server_id", serverId);
                HIOSDK.getInstance().onEvent("CREATE_ROLE", data);
                TjLogger.log("HIO创角，userId=" + HioSdk.userId + "，区服id=" + HioSdk.serverId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void onPay(double amount, String orderId) {
        try {
            if (enabled && initialized) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("user_id", HioSdk.userId);
                data.put("server_id", HioSdk.serverId);
                // Sent as given, with no conversion to cents, unlike the other SDK wrappers.
                data.put("pay_amount", amount);
                if (TextUtils.isEmpty(orderId)) {
                    // A missing order id is replaced by the current time in milliseconds, as a
                    // string.
                    orderId = String.valueOf(System.currentTimeMillis());
                }
                data.put("order_no", orderId);
                HIOSDK.getInstance().onEvent("USER_PAY", data);
                TjLogger.log("HIO付费，userId=" + HioSdk.userId + "，区服id=" + HioSdk.serverId + "，金额=" + amount + "，订单号=" + orderId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
