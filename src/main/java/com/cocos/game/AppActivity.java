/*
 * Hosts the game activity and routes messages between the game's script layer and native services.
 * Script messages arrive as JSON strings on the "onTsMessage" bridge channel. Each is split into
 * an event name and a data object, and onTsMessage dispatches it to analytics, clipboard, toast,
 * crash reporting or game SDK handlers. Results go back through send2Cocos, which wraps an event
 * name and data into one JSON message and posts it to the game thread on the "onAndroidMsg"
 * channel. SDK calls run on the UI thread. The static loginAccount is set by a successful login
 * and cleared by logout or exit.
 */
package com.cocos.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.SDKWrapper;
import com.tencent.bugly.crashreport.CrashReport;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle overrides forward each callback to SDKWrapper. Most of them, but not onDestroy,
 * onBackPressed, onLowMemory or the instance-state pair, also forward it to the game SDK's
 * DefaultGameMethod singleton, so both services follow the same activity lifecycle.
 */
public class AppActivity extends CocosActivity {

    /**
     * Tag used for every log line written by this activity.
     */
    private final String TAG = "HiGame";

    /**
     * Account returned by the last successful SDK login. It is static, so it is shared across
     * activity instances. It is null before any login and after logout or a confirmed exit, and it
     * is used as the open id in role reports.
     */
    public static String loginAccount;

    /**
     * Set by the exit listener: true after the player confirms exit, false after a cancel.
     * forceExit ends the process only while this is true.
     */
    private boolean isGameExit;

    /**
     * Expects the data object to carry a "text" key. A missing key is rethrown as an unchecked
     * exception, so nothing is copied.
     */
    private void clipboard_write(JSONObject jsonObject){
        try {
            String text = jsonObject.getString("text");

            // The clipboard service is looked up on every call rather than cached.
            ClipboardManager clipboardManager= (ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
            //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData clipData = ClipData.newPlainText("text", text);
            //把剪贴数据集设置（复制）到剪贴板
            clipboardManager.setPrimaryClip(clipData);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Passes two image file names to FileUtils.copyFileIfNeed. initMetaData calls this before it
     * sends the files-directory path to the script.
     */
    private void copyPics(){
        FileUtils.copyFileIfNeed(this, "logo.png");
        FileUtils.copyFileIfNeed(this, "loading.png");
    }

    /**
     * The game SDK's onDestroy is called on every invocation. The activity is finished and the
     * process killed only if isGameExit was set by a confirmed exit; otherwise the method does
     * nothing more.
     */
    private void forceExit() {
        DefaultGameMethod.getInstance().onDestroy(this);
        try {
            if(isGameExit){
                finish();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        } catch (Exception ex) {
            Log.e(TAG, "onDestroy: " + ex.getMessage());
        }
    }

    /**
     * Registers the single entry point for script messages. A payload must look like
     * {"event":"showToast","data":{"message":"hi"}}, which is routed to the showToast branch.
     * "data" must be a JSON object; a missing or malformed key is logged and the message is
     * dropped.
     */
    private void initBridge(){
        JsbBridgeWrapper jsbBridgeWrapper = JsbBridgeWrapper.getInstance();
        jsbBridgeWrapper.addScriptEventListener("onTsMessage", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String payload) {
                try {
                    JSONObject jsonObject = new JSONObject(payload);
                    String eventName = jsonObject.getString("event");
                    JSONObject data = jsonObject.getJSONObject("data");
                    AppActivity.this.onTsMessage(eventName, data);
                } catch (JSONException e) {
                    Log.e(TAG, "onTsMessage err: " + e.getMessage());
                }
            }
        });
    }


    /**
     * Callback handed to BuglyAgent. It forwards the text of each newly reported exception to the
     * script as a HandleNativeException event with an err_msg field.
     */
    private final IUncaughtExp uncaughtExp = new IUncaughtExp() {
        @Override
        public void onUncaughtExp(String err_msg) {
            JSONObject params = new JSONObject();
            // org.json put throws only for a null name or a non-finite number, so this catch is
            // not reached for a fixed string key.
            try {
                params.put("err_msg", err_msg);
            } catch (JSONException ignored) {
            }

            AppActivity.this.send2Cocos("HandleNativeException", params);
        }
    };
    /**
     * Must run before any report_to_bugly message, because BuglyAgent.initSDK creates the
     * duplicate-check map that postException reads. The callback is attached after init.
     */
    private void initExceptionListener(){
        BuglyAgent.initSDK(this, "YOUR_BUGLY_APP_ID");

        BuglyAgent.setCallBack(uncaughtExp);
    }

    /**
     * Dispatches on the event name and logs a warning for unknown names. Several branches rethrow
     * a JSONException as a RuntimeException; that exception is not caught by the JSONException
     * handler in the bridge listener, so it leaves onScriptEvent.
     */
    private void onTsMessage(String eventName, JSONObject jsonObject) {
        Log.d(TAG, "onTsMessage: " + eventName);
        switch(eventName) {
            case "tapdb_setUser":
                try {
                    String userID = jsonObject.getString("userID");
                    TapdbSDK.getInstance().setUser(userID);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "tapdb_setServer":
                try {
                    String server = jsonObject.getString("server");
                    TapdbSDK.getInstance().setServer(server);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "tapdb_setName":
                try {
                    String userName = jsonObject.getString("userName");
                    TapdbSDK.getInstance().setName(userName);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "tapdb_setLevel":
                try {
                    // org.json getInt also accepts numeric strings, so {"level":"5"} yields 5. A
                    // non-numeric value throws.
                    int level = jsonObject.getInt("level");
                    TapdbSDK.getInstance().setLevel(level);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "tapdb_clearUser":
                TapdbSDK.getInstance().clearUser();
                break;
            case "tapdb_init":
                // The whole data object is passed through to the analytics init unchanged.
                TapdbSDK.getInstance().init(this, jsonObject);
                break;
            case "setKeepScreenOn":
                // Always passes true; the message's data is ignored.
                setKeepScreenOn(true);
                break;
            case "clipboard_write":
                clipboard_write(jsonObject);
                break;
            case "showToast":
                try {
                    String message = jsonObject.getString("message");
                    // A toast must be shown on the UI thread, so the message text is captured and
                    // shown from a posted Runnable.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "initMetaData":
                initMetaData();
                break;
            case "init_sdk":
                initSDK();
                break;
            case "buglySetUserId":
                buglySetUserId(jsonObject);
                break;
            case "forceExit":
                forceExit();
                break;
            case "sdk_exit":
                sdk_exit();
                break;
            case "sdk_login":
                sdk_login();
                break;
            case "sdk_logout":
                sdk_logout();
                break;
            case "sdk_reportRoleInfo":
                sdk_reportRoleInfo(jsonObject);
                break;
            case "sdk_payForProduct":
                sdk_payForProduct(jsonObject);
                break;
            case "report_to_bugly":
                report_to_bugly(jsonObject);
                break;
            default:
                Log.w(TAG, "ts发来消息，未处理的java方法 " + eventName);
                break;
        }
    }

    /**
     * Builds the SDK's RoleInfo from fields parsed by SelfRoleInfo. The open id comes from
     * loginAccount, so it is null if no login has succeeded yet.
     */
    private void sdk_reportRoleInfo(JSONObject jsonObject){
        // 构造数据结构
        SelfRoleInfo selfRoleInfo = new SelfRoleInfo();
        selfRoleInfo.initRoleInfo(jsonObject);

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setOpenId(loginAccount);
        roleInfo.setRoleId(selfRoleInfo.roleID);
        roleInfo.setRoleName(selfRoleInfo.roleName);
        roleInfo.setAreaId(selfRoleInfo.serverId);
        roleInfo.setArea(selfRoleInfo.serverName);
        roleInfo.setSociaty(selfRoleInfo.guildName);
        roleInfo.setVip(selfRoleInfo.vipLevel);
        roleInfo.setLevel(selfRoleInfo.level);

        // Maps the report reason to an SDK role type. Any other reason, for example "logout",
        // leaves the type as an empty string.
        String roleType = "";
        switch(selfRoleInfo.reportReason){
            case "create_role":
                roleType = Constants.ROLE_TYPE_CREATE_ROLE;
                break;
            case "enter_game":
                roleType = Constants.ROLE_TYPE_ENTER_SERVER;
                break;
            case "level_up":
                roleType = Constants.ROLE_TYPE_LEVEL_UP;
                break;
            default:
                break;
        }
        roleInfo.setRoleType(roleType);  //设置数据类型
        roleInfo.setRoleCreateTime(selfRoleInfo.createTime);  //角色创建时间

        // 使用数据接口
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("角色信息上报成功");
                DefaultGameMethod.getInstance().saveRoleInfo(AppActivity.this, roleInfo);
            }
        });
    }

    /**
     * A null data object becomes {}, so send2Cocos("sdk_logout", null) sends
     * {"event":"sdk_logout","data":{}}. The message is serialized on the caller's thread, and only
     * the dispatch is posted to the game thread.
     */
    private void send2Cocos(String eventName, JSONObject jsonObject){
        JSONObject cocosMessage = new JSONObject();

        try {
            if(jsonObject == null){
                jsonObject = new JSONObject();
            }
            cocosMessage.put("event", eventName);
            cocosMessage.put("data", jsonObject);
            String message = cocosMessage.toString();
            Log.d(TAG, "send2Cocos: " + eventName);
            JsbBridgeWrapper jsbBridgeWrapper = JsbBridgeWrapper.getInstance();
            CocosHelper.runOnGameThread(() -> jsbBridgeWrapper.dispatchEventToScript("onAndroidMsg", message));
        } catch (JSONException e) {
            Log.e(TAG, "send2Cocos err: " + e.getMessage());
        }
    }
    private void setKeepScreenOn(boolean value) {
        CocosHelper.setKeepScreenOn(value);
    }

    /**
     * Writes the message to the log only; no on-screen toast is created by this method.
     */
    private void showToast(String message) {
        Log.d(TAG, "showToast: " + message);
    }

    /**
     * Requires a "userId" key; a missing key is rethrown unchecked. Otherwise the id is set on the
     * crash reporter directly rather than through BuglyAgent.SetUserId.
     */
    public void buglySetUserId(JSONObject jsonObject){
        String userId = "";
        try {
            userId = jsonObject.getString("userId");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        CrashReport.setUserId(userId);
    }

    /**
     * Returns "1.0" when the package lookup fails. Otherwise it returns the installed package's
     * versionName.
     */
    public String getBuildVersionName(){
        String versionName = "1.0";
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getBuildVersionName: " + e.getMessage());
        }
        return versionName;
    }

    /**
     * Reads the manifest meta-data and sends it to the script as onMetaData, together with the
     * package name and the files-directory path. If there is no meta-data bundle, nothing is sent.
     */
    public void initMetaData() {
        Log.d(TAG, "java initMetaData");
        try {
            // 获取应用信息
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            if (metaData != null) {
                Log.d(TAG, "initMetaData suc.");
                // Bundle.getString returns null for a missing key, and org.json put with a null
                // value removes the key. A missing string attribute is therefore absent from the
                // message rather than sent as null.
                String[] stringAttrs = {"sdkType", "httpServer", "cdnServer", "ta_appid", "ta_server", "tapdb_id", "game_res", "version", "hiqi_privacy", "hiqi_xieyi"};
                String[] intAttrs = {"appType", "isCN", "isStore", "httpView", "disableUpdate", "enable_reporter", "enable_log"};

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("packageName", this.getApplicationContext().getPackageName());

                for (String attr : stringAttrs) {
                    jsonObject.put(attr, metaData.getString(attr));
                }

                // Bundle.getInt returns 0 for a missing or non-integer key, so an absent "isCN"
                // reaches the script as 0.
                for(String attr : intAttrs) {
                    jsonObject.put(attr, metaData.getInt(attr));
                }

                copyPics();
                String streamingAssetsPath = getFilesDir().getAbsolutePath();
                jsonObject.put("streamingAssetsPath", streamingAssetsPath);

                this.send2Cocos("onMetaData", jsonObject);
            } else {
                Log.d(TAG, "initMetaData failed.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "initMetaData error: " + e.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, "initMetaData error2: " + e.getMessage());
        }
    }


    /**
     * On init failure, only a log line is written. On success, the SDK's channel label is sent to
     * the script as sdk_init_suc.
     */
    private final GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        @Override
        public void onInitFailed(int i, String s) {
            AppActivity.this.showToast("初始化失败");
        }

        @Override
        public void onInitSuccess() {
            AppActivity.this.showToast("初始化成功");

            String channelLabel = DefaultGameMethod.getInstance().getChannelLabel();
            Log.d(TAG, "channelLabel: " + channelLabel);


            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channelLabel", channelLabel);
                AppActivity.this.send2Cocos("sdk_init_suc", jsonObject);
            } catch (JSONException e) {
                Log.e(TAG, "onInitSuccess: json error " + e.getMessage());
            }
        }
    };

    /**
     * All three login outcomes send the same "sdk_login" event. The script tells them apart by
     * err_msg, which is empty only on success; for example, a failure with code 3 and message "x"
     * sends "login error. code=3,msg=x".
     */
    private final GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        // 登录取消
        @Override
        public void onLoginCancel() {
            AppActivity.this.showToast("登录取消");

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("err_msg", "login cancel.");
            } catch (JSONException e) {
                Log.e(TAG, "onLoginSuccess: " + e.getMessage());
            }
            AppActivity.this.send2Cocos("sdk_login", jsonObject);
        }

        // 登录失败
        @Override
        public void onLoginFailed(int code, String msg) {
            AppActivity.this.showToast("登录失败");

            JSONObject jsonObject = new JSONObject();
            String errMessage = "login error. code=" + code + ",msg=" + msg;
            try {
                jsonObject.put("err_msg", errMessage);
            } catch (JSONException e) {
                Log.e(TAG, "onLoginSuccess: " + e.getMessage());
            }
            AppActivity.this.send2Cocos("sdk_login", jsonObject);
        }

        // 登录成功
        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            AppActivity.this.showToast("登录成功");
            // Stored here so later role reports can use it as the open id.
            loginAccount = userInfo.getLoginAccount();
            String sessionId = userInfo.getSessionId();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("login_account", loginAccount);
                jsonObject.put("session_id", sessionId);
                jsonObject.put("err_msg", "");
            } catch (JSONException e) {
                Log.e(TAG, "onLoginSuccess: " + e.getMessage());
            }
            AppActivity.this.send2Cocos("sdk_login", jsonObject);
        }
    };

    private final GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutFailed(int i, String s) {
            AppActivity.this.showToast("登出失败");
        }

        @Override
        public void onLogoutSuccess() {
            AppActivity.this.showToast("登出成功");

            AppActivity.this.send2Cocos("sdk_logout", null);

            // Cleared after the script has been notified. A logout failure leaves the account set.
            loginAccount = null;
        }
    };

    /**
     * Payment results use the sdk_pay_result event: code 0 means success, 1 means failure with
     * err_code and err_msg, and 2 means cancel. onPayFinished sends nothing to the script.
     */
    private final GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
        @Override
        public void onPayCancel() {
            AppActivity.this.showToast("支付取消");

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 2);
            } catch (JSONException e) {
                Log.e(TAG, "onPaySuccess: " + e.getMessage());
            }
            AppActivity.this.send2Cocos("sdk_pay_result", jsonObject);
        }

        @Override
        public void onPayFailed(int code, String msg) {
            AppActivity.this.showToast("支付失败");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 1);
                jsonObject.put("err_code", code);
                jsonObject.put("err_msg", msg);
            } catch (JSONException e) {
                Log.e(TAG, "onPaySuccess: " + e.getMessage());
            }
            AppActivity.this.send2Cocos("sdk_pay_result", jsonObject);
        }

        @Override
        public void onPayFinished(int code, String msg) {
            AppActivity.this.showToast("操作完成");
        }

        @Override
        public void onPaySuccess() {
            AppActivity.this.showToast("支付成功");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 0);
            } catch (JSONException e) {
                Log.e(TAG, "onPaySuccess: " + e.getMessage());
            }
            AppActivity.this.send2Cocos("sdk_pay_result", jsonObject);
        }
    };

    /**
     * A cancel clears isGameExit. A confirmed exit sets it, clears the account and tells the
     * script, so that a later forceExit message actually ends the process.
     */
    private final GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onCancel(int i, String s) {
            isGameExit = false;
            AppActivity.this.showToast("退出取消");
        }

        @Override
        public void onExit(int i, String s) {
            isGameExit = true;
            AppActivity.this.showToast("确定退出");

            loginAccount = null;
            AppActivity.this.send2Cocos("sdk_exit", null);
        }
    };


    /**
     * Runs on the UI thread. It sets orientation 1, disables debug, sets the game name, then
     * registers all five listeners before calling onCreate last, so any result the SDK reports
     * during or after onCreate finds a listener in place.
     */
    public void initSDK(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DefaultGameMethod.setScreentOrient(1);
                DefaultGameMethod.setDebug(false);
                DefaultGameMethod.getInstance().setGameName("幸存者出击");

                // 初始化监听
                DefaultGameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);

                // 登录监听
                DefaultGameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);

                // 登出监听
                DefaultGameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);

                // 支付监听
                DefaultGameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);

                // 退出监听
                DefaultGameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);

                DefaultGameMethod.getInstance().onCreate(AppActivity.this);
            }
        });
    }

    /***
     * 发起登录
     */
    public void sdk_login(){
        // The outcome arrives asynchronously through gameSDKLoginListener, not as a return value.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.this.showToast("java登录");
                DefaultGameMethod.getInstance().login(AppActivity.this);
            }
        });
    }

    /***
     * 发起登出
     */
    public void sdk_logout(){
        // The outcome arrives through gameSDKLogoutListener; on success, loginAccount is cleared.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.this.showToast("sdk调用登出");
                DefaultGameMethod.getInstance().logout(AppActivity.this);
            }
        });

    }

    /***
     * 发起退出
     */
    public void sdk_exit(){
        // The player's choice arrives through gameSDKExitListener, which sets isGameExit for a
        // later forceExit.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.this.showToast("sdk调用退出");
                DefaultGameMethod.getInstance().exit(AppActivity.this);
            }
        });

    }

    /**
     * Converts the script's order data, parsed by SelfPayInfo, into the SDK's PayInfo with a
     * nested RoleInfo. The pay call is then made on the UI thread.
     */
    public void sdk_payForProduct(JSONObject jsonObject){


        // 构造数据结构
        SelfPayInfo selfPayInfo = new SelfPayInfo();
        selfPayInfo.initPayInfo(jsonObject);

        PayInfo payInfo = new PayInfo();
        payInfo.setGameServerId(selfPayInfo.serverId);             //游戏服务器id
        payInfo.setCpOrderId(selfPayInfo.order_id);              //游戏订单号(CP订单号)
        payInfo.setTotalFee(selfPayInfo.moneyAmount);                // 支付金额
        // Evaluates to 10, a fixed value that does not depend on the order data.
        payInfo.setRatio(1 * 10);                   // 充值的游戏币与人民币的比例
        payInfo.setCoinName(selfPayInfo.gameMoneyName);               // 充值的游戏币名称
        payInfo.setProductId(selfPayInfo.product_id);             // 商品ID
        payInfo.setProductName(selfPayInfo.productName);           // 商品名称
        //角色信息
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setArea(selfPayInfo.serverName);                 // 设置角色所在的区名
        // String.valueOf turns these fields into text whatever their declared type.
        roleInfo.setAreaId(String.valueOf(selfPayInfo.serverId));                 // 设置角色所在的区id
        roleInfo.setRoleName(selfPayInfo.role_name);                 // 设置角色的名称
        roleInfo.setRoleId(selfPayInfo.role_id);                   // 设置角色的id
        roleInfo.setLevel(String.valueOf(selfPayInfo.level));                // 设置角色的等级
        roleInfo.setVip(String.valueOf(selfPayInfo.vip));
        roleInfo.setSociaty(selfPayInfo.guildName);
        roleInfo.setTotalCoin(selfPayInfo.diamondAmount);
        payInfo.setRoleInfo(roleInfo);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The data object is concatenated through its JSON toString; this only reaches the
                // log.
                AppActivity.this.showToast("sdk发起支付:" + jsonObject);
                DefaultGameMethod.getInstance().pay(AppActivity.this, payInfo);
            }
        });
    }

    /**
     * Category is fixed at 5. "err_name", "msg" and "stack" are all required, and a missing one is
     * rethrown unchecked. A stack already reported is dropped inside BuglyAgent.
     */
    public void report_to_bugly(JSONObject jsonObject){
        try {
            BuglyAgent.postException(5, jsonObject.getString("err_name"), jsonObject.getString("msg"), jsonObject.getString("stack"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /* Override layout */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SDKWrapper is initialised after the engine's own onCreate. The bridge is then registered
        // so that script messages can be handled, and the crash reporter is set up so that later
        // report_to_bugly messages find BuglyAgent initialised.
        super.onCreate(savedInstanceState);

        SDKWrapper.shared().init(this);

        initBridge();
        initExceptionListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
        DefaultGameMethod.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
        DefaultGameMethod.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // SDKWrapper teardown is skipped unless this activity is the root of its task.
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.shared().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        DefaultGameMethod.getInstance().onActivityResult(this, requestCode,resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper saves its state before the superclass does, and restores its state before the
        // superclass restores.
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
        DefaultGameMethod.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "AppActivity onStart");
        // SDKWrapper is notified before super.onStart, and the game SDK after it.
        SDKWrapper.shared().onStart();
        super.onStart();
        DefaultGameMethod.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
        DefaultGameMethod.getInstance().onRestart(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: AppActivity onStop");
        super.onStop();
        SDKWrapper.shared().onStop();
        DefaultGameMethod.getInstance().onStop(this);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        DefaultGameMethod.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    /* Override layout end */
}
