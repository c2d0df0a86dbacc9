/*
 * Base game SDK implementation that channel subclasses extend through protected hooks such as
 * channelLogin, channelLogout, onOrderCreated and onRoleSaved. Start-up runs
 * applicationPreInitWithChannel before applicationInit creates the ZendaNixTjSdk, and each
 * onCreate starts statistics, an update check and a notice request. Login is gated by
 * strongUpdateState: the update check moves it from 0 to 1 (login allowed) or 2 (forced update).
 * verifyLogin sends channel credentials to the server, and onLoginVerified stores account and ids
 * in shared fields. Payment, logout, exit and role reporting read that state, the last role,
 * channelAlter and exitMode.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.corebase.BindPhoneSDKManager;
import com.veldezo.zendanix.sdk.corebase.OnBindPhoneWithoutUiListener;
import com.veldezo.zendanix.sdk.corebase.OnImageBitmapListener;
import com.veldezo.zendanix.sdk.corebase.OnPhoneStateListener;
import com.veldezo.zendanix.sdk.corebase.OnSmsListener;
import com.veldezo.zendanix.sdk.corebase.cmd.CommonParams;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import mobi.zendanix.integrate.ui.dialog.LoadingDialog;
import mobi.zendanix.integrate.account.CacheHelper;
import mobi.zendanix.integrate.account.SdkParams;
import mobi.zendanix.integrate.account.ShareCacheHelper;
import mobi.zendanix.integrate.account.StorageKeys;
import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.activity.view.NoticeDialog;
import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.model.AgreementInfo;
import mobi.zendanix.integrate.model.GameResult;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.model.NoticeInfo;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.model.UpdateInfo;
import mobi.zendanix.integrate.model.request.CacheInfoRequest;
import mobi.zendanix.integrate.model.request.LoginVerifyRequest;
import mobi.zendanix.integrate.model.request.NoticeRequest;
import mobi.zendanix.integrate.model.request.OrderRequest;
import mobi.zendanix.integrate.model.request.StrongUpdateRequest;
import mobi.zendanix.integrate.model.request.UploadCacheRequest;
import mobi.zendanix.integrate.util.AppInfo;
import mobi.zendanix.integrate.util.LogUtil;
import mobi.zendanix.integrate.util.TextChecker;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjGameInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.event.AppInfoUtil;
import mobi.zendanix.tj.util.TjStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认游戏方法，渠道实现在此基础上扩展。
 */
public class DefaultGameMethod implements GameMethodInterface {
    /**
     * 默认单例
     */
    protected static DefaultGameMethod instance = null;

    /**
     * 请求权限的请求码
     */
    protected static int requestCode = 0;

    /**
     * 请求权限结果
     */
    protected static String[] permissions;

    /**
     * 授权结果处理
     */
    protected static int[] grantResults;

    /** 用户 session id */
    private static String sessionId = "";

    /** 当前登陆用户id */
    public static String loginAccount = "";

    /** 当前登录用户OpenId */
    public static String openId = "";

    /** 用户的厂商openId */
    private String channelOpenId = "";

    /** 用户的厂商token */
    private String channelToken = "";

    /** 当前权限处理信息 */
    protected static AgreementInfo agreeResult;

    /**应用Context,不要传递Activity*/
    protected Context appContext;

    /**当前的Activity*/
    protected Activity currentActivity;
    /**游戏初始化回调*/
    protected GameSDKInitListener initListener;
    /**游戏登陆回调*/
    protected GameSDKLoginListener loginListener;

    /**
     * Notified on the UI thread by doLogout through onLogoutSuccess; it is called without a null
     * check, so it must be set before a logout reaches doLogout.
     */
    protected GameSDKLogoutListener logoutListener;

    protected GameSDKPreventAddictionListener addictionListener;

    protected GameSDKDevelopListener developListener;

    /**
     * Last role passed to trackRoleEvent, including roles whose type maps to no event; doPay reads
     * it to fill cp_open_id, core_user and the role fields of other_ext.
     */
    protected RoleInfo roleInfo;

    /**
     * The listener that checkPreventAddiction reports to; it is filled by
     * setGameSDKPreventAddictionListener, not by the addictionListener field above.
     */
    protected GameSDKPreventAddictionListener gameSDKPreventAddictionListener;

    /**渠道游戏名*/
    private String gameName = "未命名";

    /**
     * In this class it is only called when the order-id request fails; a created order goes to
     * onOrderCreated instead. It is not null-checked, so set it before pay.
     */
    protected GameSDKPaymentListener paymentListener;

    protected GameSDKWelcomeListener welcomeListener;

    /**
     * Every dialog path null-checks it before calling onExit or onCancel; checkStrongUpdate also
     * hands it to GameUpdateActivity.
     */
    protected GameSDKExitListener exitListener;

    /**
     * Configuration that SdkParams.loadConfig returns for the pyId given to
     * applicationPreInitWithChannel.
     */
    protected JSONObject commonParams;

    /**
     * doLogout sets it to true and a successful login verification sets it back to false.
     */
    protected boolean logoutPending = false;

    /** 是否已切换为善盟登录，注销与退出时据此选择处理方式 */
    protected boolean channelAlter;

    /** 退出方式，取值见 exitState* */
    protected int exitMode = 1;

    /**
     * 默认构造方法，不对外公开
     */
    protected DefaultGameMethod(Context appContext) {
    }

    /**是否已由更新检查触发过渠道登录*/
    private boolean strongUpdateShown = false;

    /**强更状态：0 未检查，1 可登录，2 强制更新中*/
    private int strongUpdateState = 0;

    /**
     * Value that login() switches on: 0 means the update check has not finished, 1 means login may
     * proceed, 2 means a forced update is showing.
     */
    private int getStrongUpdateState() {
        return strongUpdateState;
    }

    private void setStrongUpdateState(int strongUpdateState) {
        this.strongUpdateState = strongUpdateState;
    }

    /**防沉迷检查，默认回调未开启*/
    @Override
    public void checkPreventAddiction(Activity act, boolean bln) {
        // Ignores both arguments and always reports false to the registered listener; nothing
        // happens when no listener is set.
        if (gameSDKPreventAddictionListener != null) {
            gameSDKPreventAddictionListener.onResult(false);
        }
    }

    /**设置本地防沉迷回调*/
    public void setGameSDKPreventAddictionListener(GameSDKPreventAddictionListener listener) {
        gameSDKPreventAddictionListener = listener;
    }

    protected final int loginStateOff = 0;
    protected final int loginStateOn = 1;
    /**
     * exit() calls channelSdkExit only when exitMode equals exitStateOn; any other value shows the
     * logout-or-exit dialog. doLogout turns exitStateForced back into exitStateOn.
     */
    protected final int exitStateOff = 0;
    protected final int exitStateOn = 1;
    protected final int exitStateForced = 2;

    /**角色 */

    protected RoleInfo getRoleInfo() {
        return roleInfo;
    }

    protected void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /**渠道游戏名*/
    public String getGameName() {
        return gameName;
    }

    /**设置渠道游戏名*/
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * 获取善盟游戏默认方法实例
     * @return 默认方法实例
     */
    public static DefaultGameMethod getInstance() {
        // Throws while the static instance is still null, so every caller of either getInstance
        // overload must run after instance has been assigned.
        if (instance == null) {
            throw new IllegalArgumentException("You should use applicationInit(Context context) to initialize sdk.");
        }
        return instance;
    }

    /**
     * 获取默认单例
     * @param context
     * @return
     */
    public static DefaultGameMethod getInstance(Context context) {
        // The context argument is ignored; the result is the same singleton the no-argument
        // overload returns.
        return getInstance();
    }

    public void setGameSDKInitListener(GameSDKInitListener listener) {
        this.initListener = listener;
    }

    public void setGameSDKLoginListener(GameSDKLoginListener listener) {
        this.loginListener = listener;
    }

    public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
        this.logoutListener = listener;
    }

    public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
        this.paymentListener = listener;
    }

    public void setGameSDKExitListener(GameSDKExitListener listener) {
        this.exitListener = listener;
    }

    public void setGameSDKDevelopListener(GameSDKDevelopListener listener) {
        this.developListener = listener;
    }

    /**==================================================================================================**/
    /**缓存方案 */

    /**
     * 上传缓存数据到服务器
     * @param context
     * @param info
     * @param initCallback
     */
    protected static void uploadCacheInfo(Context context, String info, HttpCallback<GameResult> initCallback) {
        // The request is only sent when the common params exist and a non-empty device key can be
        // built. If info is not JSON object text, the exception is caught and printed, and no
        // request or callback follows.
        HttpRequestTask<GameResult> task = new HttpRequestTask<GameResult>(context, null, new UploadCacheRequest(),
                initCallback);
        // The empty string and true are the same arguments that every request builder in this
        // class passes to SdkParams.buildRequestParams.
        JSONObject jsonObject = SdkParams.buildRequestParams(context, "", true);
        if (jsonObject != null) {
            try {
                String key = buildDeviceKey(context, jsonObject);
                if (!TextUtils.isEmpty(key)) {
                    jsonObject.put("key", key);
                    jsonObject.put("data", new JSONObject(info));
                    String jsonString = jsonObject.toString();
                    task.execute(Constants.UPLOAD_CACHE_INFO, jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从服务器获取缓存数据
     * @param initCallback
     */
    protected void fetchCacheInfo(HttpCallback<String> initCallback) {
        // Uses currentActivity as its context, so onCreate or login must have set it first. The
        // request carries only the device key, unlike uploadCacheInfo, which also sends a data
        // object.
        HttpRequestTask<String> task = new HttpRequestTask<String>(currentActivity, null, new CacheInfoRequest(),
                initCallback);
        JSONObject jsonObject = SdkParams.buildRequestParams(currentActivity, "", true);
        if (jsonObject != null) {
            try {
                String key = buildDeviceKey(currentActivity, jsonObject);
                if (!TextUtils.isEmpty(key)) {
                    jsonObject.put("key", key);
                    String jsonString = jsonObject.toString();
                    task.execute(Constants.GET_CACHE_INFO, jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取设备标识key
     * @param context
     * @param jsonObject
     * @return
     */
    private static String buildDeviceKey(Context context, JSONObject jsonObject) {
        String key = "";
        if (jsonObject != null) {
            // The key is a hash of android_id, android_serial_number and the package name, joined
            // with no separator. optString yields "" for a missing field, so for example
            // android_id "a1", no serial and package "com.x" hash the text "a1com.x".
            key = TjStringUtil.hash(jsonObject.optString("android_id") + jsonObject.optString("android_serial_number")
                    + context.getPackageName());
        }
        return key;
    }

    /**==================================================================================================**/
    /**统计参数设置*/

    /**
     * 按渠道预初始化
     * @param context
     * @param pyId
     */
    public void applicationPreInitWithChannel(Context context, int pyId) {
        logDebug("super applicationPreInitWithChannel:" + pyId);
        // pyId selects the configuration; applicationPreInit passes 0.
        commonParams = SdkParams.loadConfig(context, pyId);
        eventInfo.setSdkId(Constants.SDK_ID);
        eventInfo.setChannelId(Constants.CHANNEL_ID);
        // Reads labels and versions from the static instance, not from this, so instance must
        // already be set or this line throws a NullPointerException.
        eventInfo.setChannelLabel(instance.getInnerChannelLabel());
        eventInfo.setChannelVersion(instance.getVersion());
        eventInfo.setSdkVersion(instance.getZendanixVersion());
        eventInfo.setGameId(Constants.ZENDANIX_GAME_ID);
        eventInfo.setPackageId(Constants.ZENDANIX_PACKET_ID);
        // eventInfo is a field initializer, so it already exists here even though it is declared
        // further down; the exception pre-handler receives it fully filled.
        ZendaNixTjSdk.initExceptionPreHandler(context, eventInfo);
        // Marks pre-init as done so that applicationInit does not repeat the config load and the
        // exception handler setup.
        preInitDone = true;
    }

    protected void beforeInit(Activity activity) {

    }

    /**
     * onCreate 初始化最后调用，渠道可实现
     * @param activity
     */
    protected void afterCreate(Activity activity) {

    }

    public void applicationPreInit(Context context) {
        logDebug("super applicationPreInit");
        applicationPreInitWithChannel(context, 0);
    }

    @Override
    public void applicationInit(Context context) {
        logDebug("super applicationInit");
        // appContext is what BindPhoneSDKManager receives in onLoginVerified; onDestroy clears it
        // again.
        this.appContext = context;
        applyHiddenApiBypass();
        Constants.APP_VERSION_NAME = AppInfoUtil.getVersionName(context);
        Constants.APP_VERSION_CODE = CommonParams.getVersion(context);
        Constants.CHANNEL_SDK_VERSION = getVersion();
        // The version constants are set first. Pre-init fills eventInfo before
        // ZendaNixTjSdk.create receives it.
        if (!preInitDone) {
            applicationPreInit(context);
        }
        // Runs on every applicationInit call, whether or not pre-init ran earlier.
        ZendaNixTjSdk.create(context, eventInfo);

    }

    /**
     * Android 9 上通过反射关闭隐藏 API 的警告提示
     */
    private void applyHiddenApiBypass() {
        // Only API level 28 (Build.VERSION_CODES.P) goes on; on every other level the method
        // returns immediately.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Each of the two try blocks fails on its own: an exception is printed and the other
            // block still runs.
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver and returns
            // the process's ActivityThread object.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting this flag to true on the current ActivityThread marks the hidden-API warning
            // as already shown for the process.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * onCreate 时的初始化：统计、强更检查与公告
     * @param activity
     */
    protected void initOnCreate(Activity activity) {
        //初始化统计
        ZendaNixTjSdk.initTj(activity, eventInfo);
        //修改参数，刷新一次读取
        SdkParams.deviceInfoStale = true;
        beforeInit(activity);
        // Resetting both flags makes every onCreate re-run the update check. Because isFirstLogin
        // is false here, the check never starts channel login itself; it only moves the state to 1
        // or 2 for a later login() call.
        strongUpdateShown = false;
        setStrongUpdateState(0);
        checkStrongUpdate(activity, false, "1", null);
        // The notice request and the update request run asynchronously and independently, so a
        // notice dialog may show next to the update screen.
        checkNotice(activity);
        afterCreate(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        logDebug("super onCreate");
        // Stored before initialization because fetchCacheInfo, onLoginVerified, resolveCoreUser
        // and the statistics events use currentActivity as their context.
        this.currentActivity = activity;
        initOnCreate(activity);

    }

    /**
     * 统计参数
     */
    private ZendaNixTjEventInfo eventInfo = new ZendaNixTjEventInfo();
    /**
     * Set only by applicationPreInitWithChannel and read by applicationInit.
     */
    private boolean preInitDone = false;

    /**是否为特定的渠道*/
    private boolean isSpecialChannel() {
        String label = getInnerChannelLabel();
        // True when the inner channel label equals one of four fixed strings; the base
        // getInnerChannelLabel value matches none of them.
        return label.equals("bc") || label.equals("zendanix") || label.equals("lenovo") || label.equals("smtest");
    }

    /**
     * 强更检查，有更新时显示更新界面，否则继续登录或回调 onDismiss
     * @param activity
     * @param isFirstLogin 是否由登录触发
     * @param targetType 更新目标类型
     * @param updateCallback 更新界面回调
     */
    protected void checkStrongUpdate(final Activity activity, final boolean isFirstLogin, final String targetType,
            final GameUpdateActivity.UpdateCallback updateCallback) {
        //横屏时更新界面也用横屏
        boolean isLandScape = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        // The result drives strongUpdateState. An applicable update opens GameUpdateActivity,
        // unless it is a weak update dismissed within the last seven days. Otherwise the state
        // becomes 1, a login-triggered check starts channelLogin once, and a targetType "2" check
        // calls onDismiss.
        HttpRequestTask<UpdateInfo> task = new HttpRequestTask<UpdateInfo>(activity, null, new StrongUpdateRequest(),
                new HttpCallback<UpdateInfo>() {

                    @Override
                    public void onSuccess(UpdateInfo result) {
                        //有新版本时通过界面显示
                        if ("0".equals(result.getStatus()) && TextChecker.isValid(result.getDownloadUrl())
                                && result.getVersionCode() > CommonParams.getVersion(activity)
                                && targetType.equals(result.getTargetType())) {
                            // Reached only when status is "0", the URL is valid, the server
                            // versionCode exceeds the installed one, and targetType matches. For
                            // example, installed 10 and server 12 open this branch; server 10 goes
                            // to the else branch.
                            LogUtil.log("strongUpdate onSuccess");
                            // State 2 means a forced update screen was already started, so a
                            // second check does not start another.
                            if (getStrongUpdateState() == 2) {
                                LogUtil.log("strongUpdate is already showed");
                                return;
                            }
                            //2:弱更
                            if ("2".equals(result.getUpdateType())) {
                                // A weak update still allows login. 604800000 ms is 7 × 24 × 3600
                                // × 1000. A stored time three days old gives 259200000 <
                                // 604800000, so the screen is skipped; the default 0 always gives
                                // a larger difference, so the screen shows.
                                setStrongUpdateState(1);
                                long interval = LocalStorageMain.getInstance(activity).getLong(
                                        "not_show_update", 0);
                                //7天内用户已经点过取消按钮
                                if (System.currentTimeMillis() - interval < 604800000L) {
                                    // strongUpdateShown ensures channelLogin starts at most once
                                    // per onCreate, even if several login-triggered checks return.
                                    if (isFirstLogin && !strongUpdateShown) {
                                        strongUpdateShown = true;
                                        channelLogin(activity);
                                    } else if (targetType.equals("2") && updateCallback != null) {
                                        updateCallback.onDismiss();
                                    }
                                    return;
                                }
                            } else {
                                // A forced update clears the stored skip time and sets state 2, so
                                // login() reports failure until the next onCreate resets the
                                // state.
                                LocalStorageMain.getInstance(activity).putLong("not_show_update", 0);
                                setStrongUpdateState(2);
                            }
                            /*
                             *继续更新,1保存更新信息 2显示自定义更新界面
                             */
                            AppInfo.saveUpdateVersion(activity, result.getVersionCode());
                            AppInfo.saveUpdateUrl(activity, result.getDownloadUrl());
                            // The listener and callback are handed over through static setters on
                            // GameUpdateActivity; the Intent carries only the URL, flags and text
                            // extras.
                            GameUpdateActivity.setGameSDKExitListener(exitListener);
                            GameUpdateActivity.setUpdateCallback(updateCallback);
                            Intent intent = new Intent(activity, GameUpdateActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("url", result.getDownloadUrl());
                            // True only for updateType "2", matching the weak-update branch above.
                            intent.putExtra("weak_coercion",
                                    "2".equals(result.getUpdateType()));
                            intent.putExtra("content", result.getContent());
                            intent.putExtra("isLandscape", isLandScape);
                            activity.startActivity(intent);
                        } else {
                            // No applicable update: login is allowed. A first login starts
                            // channelLogin once, and a targetType "2" check also calls onDismiss.
                            // Both can happen only when the two conditions hold together.
                            setStrongUpdateState(1);
                            if (isFirstLogin && !strongUpdateShown) {
                                strongUpdateShown = true;
                                channelLogin(activity);
                            }
                            if (targetType.equals("2") && updateCallback != null) {
                                updateCallback.onDismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Error -1 leaves strongUpdateState unchanged, for example at 0, so the
                        // next login() repeats the check. A login-triggered check also shows a
                        // toast and reports failure to loginListener, which must be set.
                        if (errorCode == -1) {
                            if (isFirstLogin) {
                                showToast(activity, "无网络连接，请检查网络设置");
                                loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
                            }
                            logDebug("check update version on failure:" + errorCode + ":" + errorMsg);
                        } else {
                            // Any other error code is treated as no update available: login is
                            // allowed and a login-triggered check proceeds to channelLogin.
                            setStrongUpdateState(1);
                            if (isFirstLogin && !strongUpdateShown) {
                                strongUpdateShown = true;
                                channelLogin(activity);
                            }
                            logDebug("no update version:" + errorCode + ":" + errorMsg);
                        }
                    }
                });
        try {
            JSONObject jsonObject = SdkParams.buildRequestParams(activity, "", true);
            // If buildRequestParams returned null, this put throws; the exception is caught below,
            // so no request is sent and no callback runs.
            jsonObject.put("spread_channel_id", "");
            task.execute(Constants.STRONG_UPDATE, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通告接口
     * @param activity
     */
    protected void checkNotice(final Activity activity) {
        HttpRequestTask<NoticeInfo> task = new HttpRequestTask<NoticeInfo>(activity, null, new NoticeRequest(),
                new HttpCallback<NoticeInfo>() {
                    @Override
                    public void onSuccess(NoticeInfo result) {
                        // Only the first notice of a non-empty list is shown; its url and content
                        // are the two text arguments given to showNoticeDialog.
                        if (result != null) {
                            LogUtil.log("获取公告成功显示公告");
                            List<NoticeInfo.NoticeItem> noticeItems = result.getNotices();
                            if (noticeItems != null && noticeItems.size() > 0) {
                                showNoticeDialog(activity, noticeItems.get(0).getUrl(), noticeItems.get(0).getContent());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String info) {
                        LogUtil.log("获取公告失败");
                        // A failed notice request is only logged; nothing is shown.
                        logSdk("no notice");
                    }
                });
        JSONObject jsonObject = SdkParams.buildRequestParams(activity, "", true);

        task.execute(Constants.GET_NOTICE, jsonObject.toString());
    }

    /**
     * @param activity
     * @param title
     * @param content
     */
    private void showNoticeDialog(Activity activity, String title, String content) {
        // Constructs the dialog and shows it directly, so this has to run on the activity's UI
        // thread.
        NoticeDialog noticeDialog = new NoticeDialog(activity, title, content);
        noticeDialog.show();
    }

    @Override
    public void onStop(Activity activity) {
        logDebug("super onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        logDebug("super onDestroy");
        // cleanUp runs while currentActivity is still set, because trackDestroyOnlineEvent uses it
        // as the statistics context; the two fields are cleared only afterwards.
        cleanUp();
        currentActivity = null;
        appContext = null;

    }

    /**
     * 结束SDK，回收资源
     */
    protected void cleanUp() {
        try {
            // The steps run in order inside one try. An exception in the channel hook skips
            // clearAccount and the destroy event, and is only printed.
            onDestroyChannel();
            clearAccount();

            trackDestroyOnlineEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 渠道销毁处理，渠道可实现
     */
    protected void onDestroyChannel() {

    }

    @Override
    public void onResume(Activity activity) {
        logDebug("super onResume");

    }

    @Override
    public void onPause(Activity activity) {
        logDebug("super onPause");
    }

    @Override
    public void onStart(Activity activity) {
        logDebug("super onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        logDebug("super onRestart");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        logDebug("super onConfigurationChanged");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logDebug("super onActivityResult");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        logDebug("super onNewIntent");
    }

    /**
     * 登录处理
     * @param activity
     */
    @Override
    public void login(Activity activity) {
        logDebug("super login");
        this.currentActivity = activity;
        // Example: right after onCreate the check may still be pending (state 0), so login starts
        // a login-triggered check that calls channelLogin when it finishes. With state 1 it logs
        // in directly, and with state 2 it reports failure.
        int strongUpdateState = getStrongUpdateState();
        /**请求更新*/
        if (strongUpdateState == 0) {
            logDebug("smSdk strongUpdateState " + strongUpdateState);
            checkStrongUpdate(activity, true, "1", null);
        } else if (strongUpdateState == 1) {
            /**请求登陆*/
            logDebug("smSdk strongUpdateState " + strongUpdateState);
            channelLogin(activity);
        } else if (strongUpdateState == 2) {
            logDebug("smSdk strongUpdateState " + strongUpdateState);
            // Forced update in progress: login is refused through loginListener, which must be
            // set.
            loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
        } else {
            logDebug("smSdk strongUpdateState 非法值" + strongUpdateState);
            loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
        }
    }

    /**
     * 渠道登陆处理，渠道实现
     * @param activity
     */
    protected void channelLogin(Activity activity) {
        // Base implementation only logs; channel subclasses put their own login here.
        logDebug("channelSdkLogin");
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
        logDebug("super pay");
        // doPay builds a LoadingDialog and starts the order request, so it is posted to the
        // activity's UI thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                doPay(activity, payInfo);
            }
        });

    }

    @Override
    public void logout(Activity activity) {
        logDebug("super logout");
        // Without channelAlter, logout goes to the channel hook; with it, the built-in doLogout
        // runs.
        if (!channelAlter) {
            channelLogout(activity);
        } else {
            doLogout(activity);
        }
    }

    protected void doLogout(Activity activity) {
        // The flag stays true until a later login verification succeeds.
        logoutPending = true;
        // After a forced-mode logout, exit returns to the channel dialog, and the next logout goes
        // through channelLogout again.
        if (exitMode == exitStateForced) {
            exitMode = exitStateOn;
            channelAlter = false;
        }
        // The events are sent before clearAccount, so the logout event still carries the current
        // account.
        trackLogoutEvent();
        trackStopOnlineEvent();
        clearAccount();
        //注销成功
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                logoutListener.onLogoutSuccess();
            }
        });

    }

    private void trackLogoutEvent() {
        ZendaNixTjEventInfo logoutEvent = new ZendaNixTjEventInfo();
        logoutEvent.setEventKey("logout");
        // getLoginAccount never returns null; it gives "" once clearAccount has run.
        logoutEvent.setCoreUser(getLoginAccount());
        logoutEvent.setChannelInfo(channelInfo);
        ZendaNixTjSdk.tjEvent(currentActivity, logoutEvent);
    }

    private void trackStopOnlineEvent() {
        ZendaNixTjEventInfo stopOnlineEvent = new ZendaNixTjEventInfo();
        stopOnlineEvent.setEventKey("stop_online");
        stopOnlineEvent.setChannelInfo(channelInfo);
        ZendaNixTjSdk.tjEvent(currentActivity, stopOnlineEvent);
    }

    private void trackDestroyOnlineEvent() {
        ZendaNixTjEventInfo destroyOnlineEvent = new ZendaNixTjEventInfo();
        destroyOnlineEvent.setEventKey("destroy_online");
        destroyOnlineEvent.setChannelInfo(channelInfo);
        ZendaNixTjSdk.tjEvent(currentActivity, destroyOnlineEvent);
    }

    /**
     * 读取设备id
     * @param activity
     * @return 设备id是否为空
     */
    protected boolean loadDeviceId(Activity activity) {
        // Reads the stored id into the shared constant and returns true when it is empty, meaning
        // that no id was stored.
        Constants.DEVICE_ID = LocalStorageMain.getInstance(activity).getString(Constants.STRING_DEVICE_ID, "");
        return TextUtils.isEmpty(Constants.DEVICE_ID);
    }

    protected String getLoginAccount() {
        // Null is reported as "", so callers can compare and concatenate without a null check.
        if (loginAccount == null) {
            return "";
        }
        return loginAccount;
    }

    protected void setLoginAccount(String account) {
        // Writes the static field, so the value is shared by every instance in the process.
        DefaultGameMethod.loginAccount = account;
    }

    public static String getOpenId() {
        return openId;
    }

    public static void setOpenId(String id) {
        openId = id;
    }

    /**
     * sessionId 方法
     * @return sessionId
     */
    protected String getSessionId() {
        return sessionId;
    }

    protected void setSessionId(String session) {
        sessionId = session;
    }

    /**
     * 厂商 openId
     * @return
     */
    protected String getChannelOpenId() {
        // Null is turned into "" here, but getChannelToken returns the stored value as is.
        return channelOpenId == null ? "" : channelOpenId;
    }

    /**
     * 设置厂商的 openId
     * @param id openId
     */
    protected void setChannelOpenId(String id) {
        channelOpenId = id;
    }

    /**
     * 厂商 token
     * @return
     */
    protected String getChannelToken() {
        return channelToken;
    }

    /**
     * 设置厂商 token
     * @param token
     */
    protected void setChannelToken(String token) {
        channelToken = token;
    }

    /**
     * sdk 内清理用户信息
     */
    protected void clearAccount() {
        // Only the account and openId are cleared; sessionId and the channel openId and token keep
        // their last values.
        setLoginAccount("");
        setOpenId("");
    }

    protected boolean checkLoggedIn(Activity activity) {
        // An empty or null account counts as not logged in.
        if (TextUtils.isEmpty(getLoginAccount())) {
            logSdk("未登录");
            return false;
        }
        return true;
    }

    /**
     * 退出
     * @param activity
     */
    @Override
    public void exit(Activity activity) {
        logDebug("super exit");
        if (exitMode == exitStateOn) {
            channelSdkExit(activity);
        } else {
            showExitOrLogoutDialog(activity);
        }

    }

    protected void channelSdkExit(final Activity activity) {

        // The dialog is built on the UI thread. Cancel codes tell the paths apart: 1 for the
        // negative button, 2 for a back-press or outside-touch cancel.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("退出")
                        .setMessage("确定要退出游戏吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logSdk("exit, on exit");
                                // Resources are released and the account is cleared before the
                                // game receives onExit.
                                cleanUp();
                                if (exitListener != null) {
                                    exitListener.onExit(0, "exit");
                                }
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logSdk("exit, on cancel");
                                if (exitListener != null) {
                                    exitListener.onCancel(1, "cancel");
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                logSdk("exit, on cancel");
                                if (exitListener != null) {
                                    exitListener.onCancel(2, "cancel");
                                }
                            }
                        }).show();
            }

        });
    }

    protected void showExitOrLogoutDialog(final Activity activity) {
        logSdk("smSdkExit");
        // Unlike channelSdkExit, this is not posted to the UI thread, so callers must already be
        // on it.
        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("注销或退出")
                .setMessage("请选择您想要的操作")
                .setPositiveButton("注销", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The logout button re-enters logout(), so channelAlter decides between
                        // channelLogout and doLogout.
                        logout(activity);
                    }
                }).setNeutralButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logSdk("确定退出");
                        cleanUp();
                        if (exitListener != null) {
                            exitListener.onExit(0, "exit");
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logSdk("取消");
                        if (exitListener != null) {
                            exitListener.onCancel(1, "cancel");
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        logSdk("退出取消");
                        if (exitListener != null) {
                            exitListener.onCancel(2, "cancel");
                        }
                    }
                }).show();

    }

    @Override
    public void showFloatButton(Activity activity, boolean hidden) {
        logDebug("super showFloatButton " + hidden);
    }

    /**
     * 上报角色信息
     * @param activity
     * @param roleInfo
     */
    @Override
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        logDebug("super saveRoleInfo");
        try {
            // The statistics event runs first and also stores the role for doPay. The channel hook
            // runs only without channelAlter, and any exception is printed instead of thrown.
            trackRoleEvent(activity, roleInfo);
            if (!channelAlter) {
                onRoleSaved(activity, roleInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void onRoleSaved(Activity activity, RoleInfo roleInfo) {

    }

    @Override
    public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        logDebug("super gainGameCoin");
        // Both coin calls go through handleGameCoin and differ only in the key passed; the base
        // handler does nothing.
        handleGameCoin(activity, gameCoinInfo, Constants.KEY_GAIN_GAME_COIN);
    }

    @Override
    public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        logDebug("super consumeGameCoin");
        handleGameCoin(activity, gameCoinInfo, Constants.KEY_CONSUM_GAME_COIN);
    }

    protected void handleGameCoin(Activity activity, GameCoinInfo coinInfo, String key) {

    }

    public void hasBindThirdPartyAccount(Activity activity, String type, int idType, GameSDKThirdPartyAccountStateListener listener) {

    }

    public void bindThirdPartyAccount(Activity activity, String type, int idType, GameSDKBindThirdPartyAccountListener listener) {

    }

    @Override
    public boolean checkGameCommunity(Activity activity, boolean hidden) {
        logDebug("checkGameCommunity called, return false");
        return false;
    }

    @Override
    public void getGameCommunity(Activity activity) {
        logDebug("getGameCommunity called");
    }

    public static void setRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stored in static fields for later reading; the instance method
        // onRequestPermissionsResult is a separate, empty hook.
        DefaultGameMethod.requestCode = requestCode;
        DefaultGameMethod.permissions = permissions;
        DefaultGameMethod.grantResults = grantResults;
    }

    public static void setDebug(boolean isDebug) {
        // Changes only LogUtil.debug; logDebug writes to Log.v regardless of this flag.
        LogUtil.debug = isDebug;
    }

    /**保存的授权结果*/
    public static AgreementInfo getAgreeResult() {
        return agreeResult;
    }

    /**设置授权结果*/
    public static void setAgreeResult(AgreementInfo agreeResult) {
        DefaultGameMethod.agreeResult = agreeResult;
    }

    public boolean checkCustomerService(Activity activity, boolean isShown) {
        logDebug("checkCustomerService called, return false");
        return false;
    }

    public void showCustomerService(Activity activity) {
        logDebug("showCustomerService called");
    }

    //子渠道信息
    protected String channelInfo = "";

    /**
     * 游戏事件统计
     * @param activity
     * @param eventInfo
     */
    public void reportEvent(Activity activity, EventInfo eventInfo) {
        // Copies the game's event fields one to one into the statistics model; getUserId becomes
        // setSmUserId and getGameServerId becomes setGameServer.
        ZendaNixTjGameInfo gameInfo = new ZendaNixTjGameInfo();
        gameInfo.setCpGameId(eventInfo.getCpGameId());
        gameInfo.setEventName(eventInfo.getEventName());
        gameInfo.setEventTime(eventInfo.getEventTime());
        gameInfo.setIp(eventInfo.getIp());
        gameInfo.setLanguage(eventInfo.getLanguage());
        gameInfo.setHotfixVersion(eventInfo.getHotfixVersion());
        gameInfo.setCpGameVersion(eventInfo.getCpGameVersion());
        gameInfo.setSmUserId(eventInfo.getUserId());
        gameInfo.setRoleId(eventInfo.getRoleId());
        gameInfo.setGameServer(eventInfo.getGameServerId());
        gameInfo.setGameKey(eventInfo.getGameKey());
        gameInfo.setExtInfo(eventInfo.getExtInfo());
        ZendaNixTjSdk.tjGameEvent(activity, gameInfo);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected boolean validateRoleInfo(Activity activity, RoleInfo roleInfo, boolean showToast, boolean checkCreateTime) {
        // showToast returns at once for a null activity, so this case is only logged.
        if (activity == null) {
            logDebug("saveRoleInfo() activty is null");
            String value = "saveRoleInfo() activty is null";
            showToast(activity, value);
            return false;
        }
        if (roleInfo == null) {
            logDebug("saveRoleInfo() roleInfo is null");
            String value = "saveRoleInfo() roleInfo is null";
            showToast(activity, value);
            return false;
        }
        String roleInfoString = "saveRoleInfo():" + roleInfo.toString();
        logDebug(roleInfoString);
        // With showToast set, the whole role text is also toasted before validation continues.
        if (showToast) {
            showToast(activity, roleInfo.toString());
        }
        String roleType = roleInfo.getRoleType();
        String state = null;
        if (TextUtils.isEmpty(roleType)) {
            logDebug("角色上传场景为空");
            String value = "角色上传场景为空";
            showToast(activity, value);
            return false;
        }
        // Four role types are accepted; any other value is rejected. The matched label prefixes
        // each later message.
        if (roleType.equals(Constants.ROLE_TYPE_CREATE_ROLE)) {
            state = "创建角色";
        } else if (roleType.equals(Constants.ROLE_TYPE_LEVEL_UP)) {
            state = "升级角色";
        } else if (roleType.equals(Constants.ROLE_TYPE_ENTER_SERVER)) {
            state = "登录角色";
        } else if (roleType.equals(Constants.ROLE_TYPE_EXIT_SERVER)) {
            state = "退出角色";
        } else {
            String value = "未定义的角色场景";
            logDebug(value);
            showToast(activity, value);
            return false;
        }
        String msg = null;

        //验证角色操作信息
        if (TextUtils.isEmpty(roleInfo.getRoleId())) {
            // Fields are checked in a fixed order and the first empty one wins. For example, a
            // level-up role with an empty level yields "升级角色 角色等级 为空" and returns false.
            msg = state + " 角色ID 为空";
            logDebug(msg);
            showToast(activity, msg);
            return false;

        } else if (TextUtils.isEmpty(roleInfo.getRoleName())) {
            msg = state + " 角色名 为空";
            logDebug(msg);
            showToast(activity, msg);
            return false;
        } else if (TextUtils.isEmpty(roleInfo.getLevel())) {
            msg = state + " 角色等级 为空";
            logDebug(msg);
            showToast(activity, msg);
            return false;

        } else if (TextUtils.isEmpty(roleInfo.getAreaId())) {
            msg = state + " 角色区服ID 为空";
            logDebug(msg);
            showToast(activity, msg);
            return false;
        } else if (TextUtils.isEmpty(roleInfo.getArea())) {
            msg = state + " 角色区服名称 为空";
            logDebug(msg);
            showToast(activity, msg);
            return false;
        } else if (checkCreateTime && roleInfo.getRoleCreateTime() == 0) {
            msg = state + " 角色创建时间错误";
            logDebug(msg);
            showToast(activity, msg);
            return false;
        }

        // The success message is always logged but only toasted when showToast is true.
        msg = state + "成功";
        logDebug(msg);
        if (showToast) {
            showToast(activity, msg);
        }
        return true;
    }

    /**
     * 设置屏幕方向
     * @param orientation 屏幕方向，只接受 1、2、4
     */
    public static void setScreentOrient(int orientation) {
        LogUtil.logInfo("super setScreentOrient " + orientation);

        // Values other than 1, 2 and 4 are ignored, leaving the previous orientation in place.
        if (orientation == 1 || orientation == 2 || orientation == 4) {
            Constants.SCREENT_ORIENT = orientation;
        }

    }

    /**日志信息打印*/
    protected void logSdk(String msg) {
        LogUtil.log(msg);
    }

    protected void logDebug(String msg) {
        // Appending "" turns a null msg into the text "null" before it reaches Log.v.
        Log.v("zendanix_debug", msg + "");
    }

    /**==================================================================================================**/

    /**
     * 渠道号
     * @return 渠道号
     */
    @Override
    public String getChannelLabel() {
        return "0";
    }

    /**
     * 渠道方SDK的版本号
     * @return 渠道方SDK版本号
     */
    @Override
    public String getVersion() {
        return "0";
    }

    @Override
    public String getZendanixVersion() {
        return "2.2.4";
    }

    public String getZendanixBranchVersion() {
        return "";
    }

    /**
     * msa 获取oaid方法
     * @return
     */
    public String getMsaOaid() {
        try {
            // Only Error is caught, such as a linkage error from the call, which yields "";
            // exceptions still propagate to the caller.
            return ZendaNixTjSdk.getOAID();
        } catch (Error error) {

        }
        return "";
    }

    /**
     * 内部渠道标识
     * @return
     */
    public String getInnerChannelLabel() {
        // Inner label that isSpecialChannel, getPyVersion and the statistics event info read.
        return "白包";
    }

    /**
     * 渠道注销处理，渠道方实现此方法
     * @param activity
     */
    protected void channelLogout(Activity activity) {
    }

    /**
     * 向服务器申请订单号
     * @param activity
     * @param payInfo
     */
    protected void doPay(Activity activity, PayInfo payInfo) {
        final Activity newActivity = activity;
        final PayInfo newPayInfo = payInfo;
        // Success hands the order to onOrderCreated; failure reports the error code with a fixed
        // message to paymentListener, which must be set.
        HttpRequestTask<OrderInfo> task = new HttpRequestTask<OrderInfo>(activity, new LoadingDialog(activity),
                new OrderRequest(), new HttpCallback<OrderInfo>() {
                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        logSdk("get orderId success");
                        onOrderCreated(newActivity, newPayInfo, orderInfo);

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        logSdk("get orderId failed:" + errorCode + errorMsg);
                        paymentListener.onPayFailed(errorCode, "get orderId failed");
                    }
                });

        JSONObject jsonObject = SdkParams.buildRequestParams(activity, "", true);
        // When the params are null, the request is still sent, with an empty body.
        String jsonString = "";
        if (jsonObject != null) {
            try {
                jsonObject.put("py_id", Constants.PY_ID);
                jsonObject.put("py_version", getPyVersion());
                jsonObject.put("amount", payInfo.getTotalFee());
                jsonObject.put("co_order_id", payInfo.getCpOrderId());
                jsonObject.put("role_server_id", payInfo.getGameServerId());
                jsonObject.put("ratio", payInfo.getRatio());
                jsonObject.put("coin_name", payInfo.getCoinName());
                jsonObject.put("app_id", payInfo.getAppId());
                jsonObject.put("product_id", payInfo.getProductId());
                jsonObject.put("product_name", payInfo.getProductName());
                RoleInfo roleInfo = getRoleInfo();
                if (roleInfo != null) {
                    // With a saved role, its openId wins when it is non-empty; otherwise the login
                    // openId is used, and core_user is resolved from the openId cache.
                    jsonObject.put("cp_open_id", resolveOpenId(roleInfo.getOpenId()));
                    jsonObject.put("core_user", resolveCoreUser(roleInfo.getOpenId()));
                } else {
                    //使用登录账户的账户
                    jsonObject.put("cp_open_id", DefaultGameMethod.getOpenId());
                    jsonObject.put("core_user", getLoginAccount());
                }
                //外部传入的扩展存放于 other_ext
                JSONObject ext = payInfo.getExt();
                // A missing ext becomes an empty object, so other_ext always carries at least the
                // channel info and channel openId.
                if (ext == null) {
                    ext = new JSONObject();
                }
                if (ext != null) {
                    // Role details go into other_ext only when a role has been saved.
                    ext.put("child_channel_info", channelInfo != null ? channelInfo : "");
                    ext.put("channel_open_id", getChannelOpenId());
                    if (roleInfo != null) {
                        ext.put("role_id", roleInfo.getRoleId());
                        ext.put("role_name", roleInfo.getRoleName());
                        ext.put("role_rank", roleInfo.getLevel());
                        ext.put("role_vip", roleInfo.getVip());
                        ext.put("game_area", roleInfo.getArea());
                        ext.put("game_area_id", roleInfo.getAreaId());
                    }
                }
                jsonObject.put("other_ext", ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonString = jsonObject.toString();
        }
        task.execute(Constants.GET_ORDER_ID, jsonString);

    }

    /**
     * 渠道处理，渠道方实现此方法
     * @param activity
     * @param payInfo
     * @param orderInfo
     */
    protected void onOrderCreated(Activity activity, PayInfo payInfo, OrderInfo orderInfo) {

    }

    protected String getPyVersion() {
        // Returns "2" for two specific inner channel labels and "" for every other label.
        if ("vivo".equals(getInnerChannelLabel()) || "huawei2".equals(getInnerChannelLabel())) {
            return "2";

        }
        return "";
    }

    protected void verifyLogin(Activity activity, String appId, String openId, String token, String sign) {
        // The shorter overloads pass an empty ext and then a null jsonExt on to the full version.
        verifyLogin(activity, appId, openId, token, sign, "");
    }

    protected void verifyLogin(Activity activity, String appId, String openId, String token, String sign, String ext) {
        verifyLogin(activity, appId, openId, token, sign, ext, null);
    }

    /**
     * 登陆通知辅助函数
     * @param activity 当前上下文环境
     * @param appId 渠道id
     * @param openId openid
     * @param token token
     * @param sign 签名
     * @param ext 扩展位
     * @param jsonExt 扩展位json
     */
    protected void verifyLogin(Activity activity, String appId, String openId, String token, String sign, String ext,
            JSONObject jsonExt) {
        logSdk("login verifying...");
        HttpRequestTask<LoginResult> task = new HttpRequestTask<LoginResult>(activity, new LoadingDialog(activity),
                new LoginVerifyRequest(), new HttpCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult result) {
                        // On success, handleLoginResult stores the state through onLoginVerified
                        // before loginListener hears of it. The game's UserInfo gets the result's
                        // openId as its login account, not the core user.
                        handleLoginResult(result);
                    }

                    public void handleLoginResult(LoginResult result) {
                        logSdk("login verify success：LoginAccount=" + result.getLoginAccount());
                        logoutPending = false;
                        onLoginVerified(result);
                        UserInfo userInfo = new UserInfo();
                        userInfo.setLoginAccount(result.getOpenId());
                        userInfo.setChannelLabel(instance.getChannelLabel());
                        userInfo.setSessionId(result.getSessionId());

                        loginListener.onLoginSuccess(userInfo);
                    }

                    @Override
                    public void onFailed(int errorId, String message) {
                        logSdk("login verify failed：" + errorId + "，" + message);
                        // Server errors pass through unchanged to loginListener, which must be
                        // set.
                        loginListener.onLoginFailed(errorId, message);
                    }
                });
        JSONObject jsonObject = SdkParams.buildRequestParams(activity, "", true);
        String jsonString = "";
        if (jsonObject != null) {
            try {
                // Time in milliseconds since the epoch, taken when the request is built.
                jsonObject.put("timestamp", System.currentTimeMillis());
                jsonObject.put("input_field", "phone");
                jsonObject.put("other_app_id", appId);
                jsonObject.put("other_open_id", openId);
                jsonObject.put("other_token", token);
                jsonObject.put("other_sign", sign);
                int smFlag = getSmFlag();
                jsonObject.put("is_sm", smFlag);
                // When smFlag is 0, the caller's ext and optional jsonExt are sent. Any other
                // value replaces other_ext with the openId and drops jsonExt.
                if (smFlag == 0) {
                    jsonObject.put("other_ext", ext);
                    if (jsonExt != null) {
                        jsonObject.put("other_json_ext", jsonExt);
                    }
                } else {
                    jsonObject.put("other_ext", openId);
                }
                jsonString = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        task.execute(Constants.LOGIN_VERIFY, jsonString);
    }

    /**
     * Defaults to 0 and is sent as is_sm in verifyLogin.
     */
    protected int smFlag;

    protected int getSmFlag() {
        return smFlag;
    }

    protected void setSmFlag(int smFlag) {
        this.smFlag = smFlag;
    }

    protected void onLoginVerified(LoginResult result) {
        try {
            // The account is set from the result's core user, while UserInfo and the
            // BindPhoneSDKManager receive the openId.
            setLoginAccount(result.getCoreUser());
            setOpenId(result.getOpenId());
            setChannelOpenId(result.getChannelOpenId());
            setChannelToken(result.getChannelToken());
            BindPhoneSDKManager.getInstance(appContext).setCoreUser(result.getOpenId());
            BindPhoneSDKManager.getInstance(appContext).setSessionId(result.getSessionId());

            //缓存 openId 到 coreUser 的对应关系
            if (!TextUtils.isEmpty(result.getOpenId())) {
                // The cache is a JSON object mapping openId to core user. For example, cached
                // {"o1":"c1"} and a login o2/c2 give {"o1":"c1","o2":"c2"}; the same openId
                // overwrites its entry. Unreadable cache text is replaced by a new object.
                String coreUserByOpenIds = CacheHelper.getString(currentActivity, StorageKeys.KEY_CHANNEL_CACHE);
                logSdk("sdk login success, read coreUserByOpenIds:" + coreUserByOpenIds);
                JSONObject coreUserByOpenIdsJO;
                if (TextUtils.isEmpty(coreUserByOpenIds)) {
                    coreUserByOpenIdsJO = new JSONObject();
                } else {
                    try {
                        coreUserByOpenIdsJO = new JSONObject(coreUserByOpenIds);
                    } catch (Exception e) {
                        e.printStackTrace();
                        coreUserByOpenIdsJO = new JSONObject();
                    }
                }
                coreUserByOpenIdsJO.put(result.getOpenId(), result.getCoreUser());
                CacheHelper.putString(currentActivity, StorageKeys.KEY_CHANNEL_CACHE, coreUserByOpenIdsJO.toString());
                logSdk("sdk login success, save coreUserByOpenIds:" + coreUserByOpenIdsJO.toString());
            }

            //如果有doubtable则进行存储
            String doubtableId = result.getDoubtableId();
            if (!TextUtils.isEmpty(doubtableId)) {
                // Stored only when the result carries a non-empty id.
                ShareCacheHelper.putShareString(currentActivity, StorageKeys.DOUBTABLE_ID_KEY, doubtableId);
            }

            // 上报登陆事件
            if (result != null) {
                // A register event precedes the login event only for newly registered users; the
                // online event follows every verified login.
                if (result.isRegister()) {
                    ZendaNixTjEventInfo registerEvent = new ZendaNixTjEventInfo();
                    registerEvent.setEventKey("register");
                    registerEvent.setOpenId(result.getOpenId());
                    registerEvent.setCoreUser(result.getLoginAccount());
                    registerEvent.setChannelInfo(channelInfo);
                    ZendaNixTjSdk.tjEvent(currentActivity, registerEvent);
                }

                ZendaNixTjEventInfo loginEvent = new ZendaNixTjEventInfo();
                loginEvent.setEventKey("login");
                loginEvent.setOpenId(result.getOpenId());
                loginEvent.setCoreUser(result.getLoginAccount());
                loginEvent.setChannelInfo(channelInfo);
                // channelAlter true is reported as "0" and false as "1".
                loginEvent.setChannelAlter(channelAlter ? "0" : "1");
                ZendaNixTjSdk.tjEvent(currentActivity, loginEvent);

                //在线统计
                ZendaNixTjEventInfo onlineEvent = new ZendaNixTjEventInfo();
                onlineEvent.setEventKey("online_v2");
                onlineEvent.setCoreUser(result.getLoginAccount());
                onlineEvent.setChannelInfo(channelInfo);
                ZendaNixTjSdk.tjEvent(currentActivity, onlineEvent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**=======================================统计======================================**/
    /**激活*/
    protected void trackActivate(Activity activity, String appId) {
        ZendaNixTjEventInfo activateEvent = new ZendaNixTjEventInfo();
        activateEvent.setEventKey("activate");
        // The app id travels inside the event's ext info, not as a top-level field.
        activateEvent.getExtInfo().setAppId(appId);
        activateEvent.setChannelInfo(channelInfo);
        ZendaNixTjSdk.tjEvent(activity, activateEvent);
    }

    /**
     * 角色事件统计
     * @param activity
     * @param roleInfo
     */
    protected void trackRoleEvent(Activity activity, RoleInfo roleInfo) {
        if (activity == null) {
            logDebug("saveRoleInfo() activty is null");
            return;
        }
        if (roleInfo == null) {
            logDebug("saveRoleInfo() roleInfo is null");
            return;
        }
        logDebug(roleInfo.toString());
        // The role is stored before mapping, so even a role type with no event, such as
        // exit-server, updates what doPay reads.
        setRoleInfo(roleInfo);

        // An empty key ends the method without sending an event.
        String eventKey = mapRoleTypeToEvent(roleInfo.getRoleType());
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }

        ZendaNixTjEventInfo roleEvent = new ZendaNixTjEventInfo();

        //角色登陆
        if ("role_login".equals(eventKey) || "role_create".equals(eventKey)) {
            roleEvent.setEventKey(eventKey);
            roleEvent.setRoleLoginOpenId(resolveOpenId(roleInfo.getOpenId()));
            roleEvent.setRoleLoginCoreUser(resolveCoreUser(roleInfo.getOpenId()));

        } else if ("role_rank".equals(eventKey)) {
            roleEvent.setEventKey(eventKey);
            roleEvent.setRoleLoginOpenId(resolveOpenId(roleInfo.getOpenId()));
            roleEvent.setRoleLoginCoreUser(resolveCoreUser(roleInfo.getOpenId()));
        } else if ("castle_rank".equals(eventKey)) {
            roleEvent.setEventKey(eventKey);
            roleEvent.setRoleLoginOpenId(resolveOpenId(roleInfo.getOpenId()));
            roleEvent.setRoleLoginCoreUser(resolveCoreUser(roleInfo.getOpenId()));
        } else {
            return;
        }
        // Every accepted event carries the same role fields in its ext info, with eventKey
        // repeated as the ext key.
        roleEvent.getExtInfo().setKey(eventKey);

        roleEvent.getExtInfo().setVip(roleInfo.getVip());
        roleEvent.getExtInfo().setLevel(roleInfo.getLevel());
        roleEvent.getExtInfo().setRoleName(roleInfo.getRoleName());
        roleEvent.getExtInfo().setRoleId(roleInfo.getRoleId());
        roleEvent.getExtInfo().setServerName(roleInfo.getArea());
        roleEvent.getExtInfo().setServerId(roleInfo.getAreaId());
        roleEvent.getExtInfo().setTotalCoin(roleInfo.getTotalCoin());
        roleEvent.getExtInfo().setSociaty(roleInfo.getSociaty());
        roleEvent.getExtInfo().setExtInfo(roleInfo.getExtInfo());
        roleEvent.getExtInfo().setCastleRank(roleInfo.getCastleRank());
        roleEvent.setChannelInfo(channelInfo);
        ZendaNixTjSdk.tjEvent(activity, roleEvent);
    }

    protected String resolveOpenId(String openId) {
        // An empty role openId falls back to the logged-in openId.
        return TextUtils.isEmpty(openId) ? DefaultGameMethod.getOpenId() : openId;
    }

    protected String resolveCoreUser(String openId) {
        // Example: with cache {"o1":"c1"}, openId "o1" gives "c1"; "o9", an empty openId or
        // unreadable cache text fall back to getLoginAccount().
        String coreUser = "";
        if (!TextUtils.isEmpty(openId)) {
            String coreUserByOpenIds = CacheHelper.getString(currentActivity, StorageKeys.KEY_CHANNEL_CACHE);
            logSdk("role login, read coreUserByOpenIds:" + coreUserByOpenIds);
            //获取缓存的openid到coreuser信息
            if (!TextUtils.isEmpty(coreUserByOpenIds)) {
                try {
                    JSONObject json = new JSONObject(coreUserByOpenIds);
                    coreUser = json.optString(openId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //缓存中，没有对应的openid则传递登录账号
        return TextUtils.isEmpty(coreUser) ? getLoginAccount() : coreUser;
    }

    /**
     * 角色事件类型转事件key
     * @param roleType 角色事件类型
     * @return
     */
    private String mapRoleTypeToEvent(String roleType) {
        // Unmatched and exit-server types both give "", which trackRoleEvent treats as no event.
        if (TextUtils.isEmpty(roleType)) {
            return "";
        }
        String eventKey = "";
        if (roleType.equals(Constants.ROLE_TYPE_CREATE_ROLE)) {
            eventKey = "role_create";
        } else if (roleType.equals(Constants.ROLE_TYPE_LEVEL_UP)) {
            eventKey = "role_rank";
        } else if (roleType.equals(Constants.ROLE_TYPE_ENTER_SERVER)) {
            eventKey = "role_login";
        } else if (roleType.equals(Constants.ROLE_TYPE_CASTLE_RANK)) {
            eventKey = "castle_rank";
        } else if (roleType.equals(Constants.ROLE_TYPE_EXIT_SERVER)) {
            /**暂时不处理*/
            eventKey = "";
        }
        return eventKey;
    }

    protected void showToast(final Activity activity, final String msg) {
        // A null activity or an empty message is dropped; otherwise the long toast is posted to
        // the UI thread.
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**=======================================绑定手机======================================**/

    public void hasBindPhone(Activity activity, String type, final GameSDKPhoneStateListener phoneStateListener) {
        // Each bind-phone wrapper forwards the manager's result to the game's listener; a null
        // listener drops the result without an error.
        BindPhoneSDKManager.getInstance(activity).hasBindPhone(activity, type, new OnPhoneStateListener() {
            @Override
            public void onSuccess(boolean bound) {
                GameSDKPhoneStateListener listener = phoneStateListener;
                if (listener != null) {
                    listener.onSuccess(bound);
                }
            }

            @Override
            public void onFailed(String message) {
                GameSDKPhoneStateListener listener = phoneStateListener;
                if (listener != null) {
                    listener.onFailed(message);
                }
            }
        });
    }

    public void getSMS(Activity activity, String phone, String imageCode, final GameSDKSmsListener smsListener) {
        // All three outcomes are forwarded, including onImageVerify.
        BindPhoneSDKManager.getInstance(activity).getSMS(activity, phone, imageCode, new OnSmsListener() {
            @Override
            public void onSuccess() {
                GameSDKSmsListener listener = smsListener;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(String message) {
                GameSDKSmsListener listener = smsListener;
                if (listener != null) {
                    listener.onFailed(message);
                }
            }

            @Override
            public void onImageVerify(String message) {
                GameSDKSmsListener listener = smsListener;
                if (listener != null) {
                    listener.onImageVerify(message);
                }
            }
        });
    }

    public void getImageBitmap(Activity activity, String phone, final GameSDKImageBitmapListener imageBitmapListener) {
        // The bitmap from the manager is passed on as received.
        BindPhoneSDKManager.getInstance(activity).getImageBitmap(activity, phone, new OnImageBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                GameSDKImageBitmapListener listener = imageBitmapListener;
                if (listener != null) {
                    listener.onSuccess(bitmap);
                }
            }

            @Override
            public void onFailed(String message) {
                GameSDKImageBitmapListener listener = imageBitmapListener;
                if (listener != null) {
                    listener.onFailed(message);
                }
            }
        });
    }

    public void bindPhoneWithoutUi(Activity activity, String type, String phone, String smsCode,
            final GameSDKBindPhoneWithoutUiListener bindListener) {
        BindPhoneSDKManager.getInstance(activity)
                .bindPhoneWithoutUi(activity, phone, smsCode, type, new OnBindPhoneWithoutUiListener() {
                    @Override
                    public void onSuccess(String message) {
                        GameSDKBindPhoneWithoutUiListener listener = bindListener;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        GameSDKBindPhoneWithoutUiListener listener = bindListener;
                        if (listener != null) {
                            listener.onFailed(message);
                        }
                    }
                });
    }

    public boolean checkBindPhone(Activity activity, boolean isShown) {
        // Base default: no bind-phone UI, while binding without UI is reported as supported.
        return false;
    }

    public boolean checkSupportBindPhoneWithoutUi(Activity activity) {
        return true;
    }

    public void showBindPhone(Activity activity, boolean isShown, GameSDKBindPhoneListener listener) {

    }

    public void developMethod(DevelopRequestInfo info) {

    }

    public void developMethod2(DevelopRequestInfo info) {

    }

    public void developMethod3(DevelopRequestInfo info) {

    }

}
