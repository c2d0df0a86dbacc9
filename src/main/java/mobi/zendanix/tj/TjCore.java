/*
 * Forwards statistics events from the game to a single TjManager. create must run first: it builds
 * the manager from the application context through getInstance2, copies the SDK, channel, game and
 * package identifiers into it, and starts the context-only channels. Most other methods reach that
 * same manager through requireInstance. initTj then does the Activity-dependent setup, reports
 * activation and flushes cached events. Each on* method passes one event, or one value taken from
 * it, to a single manager call.
 */
package mobi.zendanix.tj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import mobi.zendanix.tj.event.TjManager;
import mobi.zendanix.tj.util.TjLogger;

/**
 * 统计SDK核心：启动 TjManager 并把各类事件交给它上报
 */
public class TjCore {

    /**
     * OAID 是否已经请求过，整个进程只请求一次
     */
    public static boolean oaidRequested = false;

    /**
     * Created eagerly when the class loads; getInstance always returns this object, so every
     * caller sees the same initialized flag.
     */
    private static final TjCore instance = new TjCore();

    /**
     * Set only at the very end of create, so it stays false if any init step before it throws.
     */
    private boolean initialized = false;

    public static TjCore getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Application 时机：创建 TjManager 并写入事件信息中的标识，启动广告渠道并获取 OAID
     */
    public void create(Context context, ZendaNixTjEventInfo tjInfo) {
        // The application context is used for the manager and for every init call below, even when
        // an Activity is passed in.
        Context appContext = context.getApplicationContext();
        TjManager manager = TjManager.getInstance2(appContext);
        // Every identifier is written before refreshChannelMode and the init calls run, so those
        // calls see all values from tjInfo. The event's sdkVersion goes to setSdkChannelVersion.
        manager.setSdkId(tjInfo.getSdkId());
        manager.setChannelId(tjInfo.getChannelId());
        manager.setChannelLabel(tjInfo.getChannelLabel());
        manager.setChannelVersion(tjInfo.getChannelVersion());
        manager.setSdkChannelVersion(tjInfo.getSdkVersion());
        manager.setGameId(tjInfo.getGameId());
        manager.setPackageId(tjInfo.getPackageId());
        manager.refreshChannelMode();
        manager.applicationInit(appContext);
        manager.initAdChannels(appContext);
        manager.initBaiduAction(appContext);
        manager.initVivo(appContext);
        manager.initPrivacy(appContext);
        manager.fetchOaidInActivity(0);
        initialized = true;
        TjLogger.log("tj create, sdkId:" + tjInfo.getSdkId() + ", channelId:" + tjInfo.getChannelId());
    }

    /**
     * Activity 时机：初始化需要 Activity 的渠道，上报激活，并补发缓存中的事件
     */
    public void initTj(Context context, ZendaNixTjEventInfo tjInfo) {
        TjManager manager = TjManager.requireInstance();
        // Activity-only setup is skipped for any other Context, but channel init, the activation
        // report and the cached-event flush still run.
        if (context instanceof Activity) {
            manager.initInActivity((Activity) context);
            manager.setGameActivity((Activity) context);
        }
        manager.initChannels();
        // The activation event is built here with only its key set; the tjInfo argument is not
        // read.
        ZendaNixTjEventInfo activateEvent = new ZendaNixTjEventInfo();
        activateEvent.setEventKey("activate");
        manager.reportActivate(activateEvent);
        // Runs after the activation report, so previously cached events are handed over only once
        // activation has been passed to the manager.
        manager.sendCachedEvents();
    }

    public boolean shouldRefreshDeviceInfo() {
        // Unconditionally true, so any caller that checks it always takes the refresh path.
        return true;
    }

    public void onActivate(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().reportActivate(tjInfo);
    }

    /**
     * 账号与角色事件：先更新身份信息再上报
     */
    public void onRegister(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().reportAccountEvent(tjInfo);
    }

    public void onThirdRegister(ZendaNixTjEventInfo tjInfo) {
        // Only the event's openId is passed to clearAllData; no other field is read.
        TjManager.requireInstance().clearAllData(tjInfo.getOpenId());
    }

    public void onThirdLogin(ZendaNixTjEventInfo tjInfo) {
        // Only coreUser reaches saveUserData; the rest of the event is ignored here.
        TjManager.requireInstance().saveUserData(tjInfo.getCoreUser());
    }

    public void onPay(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().reportPaymentResult(tjInfo);
    }

    public void onClientPay(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().reportClientPay(tjInfo);
    }

    public void onPaymentIncrease(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().reportPaymentIncrease(tjInfo);
    }

    public void onRoleCreate(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().reportRoleInfo(tjInfo);
    }

    public void onRoleLogin(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().reportRoleOut(tjInfo);
    }

    public void onRoleRank(ZendaNixTjEventInfo tjInfo) {
        int vip = 0;
        try {
            // getExtInfo never returns null, so only the vip text can fail. "12" gives 12, while
            // null, "" or "V3" throw NumberFormatException, are logged raw, and leave vip at 0.
            vip = Integer.parseInt(tjInfo.getExtInfo().getVip());
        } catch (Exception e) {
            TjLogger.log("vip:" + tjInfo.getExtInfo().getVip());
        }
        // The level string is passed on unparsed, unlike vip.
        TjManager.requireInstance().reportRoleLevel(tjInfo.getExtInfo().getLevel(), vip);
    }

    /**
     * 在线统计：上报一次在线并开始计时
     */
    public void onOnlineV2(ZendaNixTjEventInfo tjInfo) {
        TjManager manager = TjManager.requireInstance();
        // Login is recorded with both the account and coreUser before the online timer starts.
        manager.onLogin(tjInfo.getLoginAccount(), tjInfo.getCoreUser());
        manager.startOnlineTimer();
    }

    public void onStopOnline(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().stopOnlineTimer();
    }

    public void onDestroyOnline(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().onDestroy();
    }

    public void onSmsdkUserAction(ZendaNixTjEventInfo tjInfo) {
        TjManager.requireInstance().reportEvent(tjInfo);
    }

    public void flushUserActions() {
        TjManager.requireInstance().reportUserAction();
    }

    /**
     * 插运营更新：写入媒体参数与云端标识后，按新参数再启动一次各渠道
     */
    public void updateTjInfo(Context context, ZendaNixTjUpdateInfo updateInfo) {
        // The cloud identifiers come from ZendaNixTjUpdateInfo rather than from an event. They are
        // written before the channel inits rerun, so those inits run with the new values.
        TjManager manager = TjManager.requireInstance();
        manager.setMediaParam(updateInfo.getMediaParam());
        manager.setCloudDeviceKey(updateInfo.getCloudDeviceKey());
        manager.setCloudImei(updateInfo.getCloudImei());
        manager.setCloudMsaOAID(updateInfo.getCloudMsaOAID());
        // Uses the context as given rather than its application context, unlike create;
        // applicationInit, initPrivacy and the OAID fetch are not repeated.
        manager.initAdChannels(context);
        manager.initBaiduAction(context);
        manager.initVivo(context);
        manager.initChannels();
    }

    public void uncaughtException(Context context, ZendaNixTjEventInfo tjInfo, Thread thread, Throwable ex) {
        // The crash type is the exception's class name. The content is "thread:" plus the thread
        // name, a newline and the full stack trace from Log.getStackTraceString.
        TjManager.requireInstance().reportCrash(ex.getClass().getName(),
                "thread:" + thread.getName() + "\n" + Log.getStackTraceString(ex));
    }
}
