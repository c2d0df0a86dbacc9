/*
 * Forwards game lifecycle and payment events to the Douyin GBCommonSDK. The calls must come in
 * order: init reads DOUYIN_APP_ID from meta-data and calls GBCommonSDK.onCreate, then initSdk
 * starts the SDK with an Activity. After that, setGameActivity passes activity state on and
 * handleOpenURL passes deep links on. Every method after init checks enabled and initialized, does
 * nothing otherwise, and catches and logs its own exceptions. The account and role methods cache
 * the latest user and role ids in static fields, and onPay reads them because it takes no user
 * arguments.
 */
package mobi.zendanix.tj.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import mobi.zendanix.tj.callback.DYInitCallback;
import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.util.TjMetaUtil;
import mobi.zendanix.tj.util.TjLogger;

public class DouyinSdk {

    /**
     * Copied from TjManager.useOverseasChannel when the class loads; init ignores it, but every
     * other method requires it.
     */
    public static boolean enabled = TjManager.useOverseasChannel;
    public static boolean initialized = false;
    public static String appId = "";

    private static String gameUserId;
    private static String gameRoleId;

    public static void init(Context context) {
        try {
            // Once initialized, further calls return at once, so onCreate runs at most once.
            if (initialized) {
                return;
            }

            // initialized stays false when the manager reports the SDK disabled or DOUYIN_APP_ID
            // is empty, and that turns every other method into a no-op.
            boolean canUseSdk = TjManager.requireInstance().isEnabled(context);
            if (canUseSdk) {
                appId = TjMetaUtil.getMetaString(context, "DOUYIN_APP_ID", "");
                if (!TextUtils.isEmpty(appId)) {
                    GBCommonSDK.onCreate(context);
                    initialized = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void initSdk(Activity context) {
        try {
            if (enabled && initialized) {
                InitConfig config = new InitConfig.Builder()
                        .packageChannel("douyin")
                        .build();
                // The anonymous DYInitCallback only logs the outcome; initialized is already true
                // and does not depend on it.
                GBCommonSDK.init(context, new DYInitCallback() {
                    @Override
                    public void onSuccess() {
                        TjLogger.log("dy init onSuccess");
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        TjLogger.log("dy init onFailed:" + i + ", " + s);
                    }
                }, config);
                TjLogger.log("dy init:" + appId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setGameActivity(Activity activity) {
        try {
            if (enabled && initialized) {
                GBCommonSDK.setGameActivity(activity);
                TjLogger.log("dy setGameActivity");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleOpenURL(Intent intent) {
        try {
            // A null intent, or one without a data URI, is ignored.
            if (enabled && initialized && intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String uriStr = uri.toString();
                    TjLogger.log("dy handleOpenURL:" + uriStr);
                    boolean result = GBCommonSDK.handleOpenURL(uriStr);
                    TjLogger.log("dy handleOpenURL result = " + result);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 游戏激活事件
     */
    public static void onGameActive() {
        try {
            if (enabled && initialized) {
                boolean result = DataLinkReportService.getInstance().onGameActive();
                TjLogger.log("dy 游戏激活事件 success=" + result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TjLogger.log("dy 游戏激活事件 Exception");
        }
    }

    /**
     * 账号注册事件
     */
    public static void onAccountRegister(String userId) {
        try {
            if (enabled && initialized) {
                // The cached userId is reused by onPay, which takes no user argument.
                gameUserId = userId;
                boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(gameUserId);
                TjLogger.log("dy 账号注册事件 success=" + result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TjLogger.log("dy 账号注册事件 Exception");
        }
    }


    /**
     * 创建角色事件
     */
    public static void onRoleRegister(String userId, String roleId) {
        try {
            if (enabled && initialized) {
                TjLogger.log("dy 角色注册事件 gameUserId=" + userId + ", gameRoleId=" + roleId);
                // Role events also overwrite the cached user id, so whichever event ran last
                // decides what onPay reports.
                gameUserId = userId;
                gameRoleId = roleId;
                boolean result = GBCommonSDK.getService(IDataLinkService.class).onRoleRegister(gameUserId, gameRoleId);
                TjLogger.log("dy 角色注册事件 success=" + result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TjLogger.log("dy 角色注册事件 Exception");
        }
    }

    /**
     * 登录成功事件
     */
    public static void onAccountLogin(String userId) {
        try {
            if (enabled && initialized) {
                gameUserId = userId;
                boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(gameUserId, 0L);
                TjLogger.log("dy 账号登录事件 success=" + result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TjLogger.log("dy 账号登录事件 Exception");
        }
    }


    /**
     * 角色登录事件
     */
    public static void onRoleLogin(String userId, String roleId) {
        try {
            if (enabled && initialized) {
                TjLogger.log("dy 角色登录事件 gameUserId=" + userId + ", gameRoleId=" + roleId);
                gameUserId = userId;
                gameRoleId = roleId;
                boolean result = GBCommonSDK.getService(IDataLinkService.class).onRoleLogin(gameUserId, gameRoleId, 0L);
                TjLogger.log("dy 角色登录事件 success=" + result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TjLogger.log("dy 角色登录事件 Exception");
        }
    }

    /**
     * 用户付费事件
     */
    public static void onPay(int amount, String channelOrderId) {
        try {
            if (enabled && initialized) {

                TjLogger.log("dy 用户付费事件 gameUserId=" + gameUserId + ", gameRoleId=" + gameRoleId);

                String orderId = channelOrderId;//游戏的订单id
                // For example, 30 becomes 3000.
                int payAmountCent = amount * 100;//单位为分

                // If no account or role method has run yet, the cached ids are still null and are
                // passed on as they are.
                boolean result = GBCommonSDK.getService(IDataLinkService.class).onPay(gameUserId, gameRoleId, orderId, payAmountCent, "", "", "");

                TjLogger.log("dy 用户付费事件 success=" + result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TjLogger.log("dy 用户付费事件 Exception");
        }
    }

}
