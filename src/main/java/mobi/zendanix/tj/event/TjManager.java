/*
 * Holds one shared, process-wide store of app, channel, account and device identity, builds
 * analytics event records from it, and forwards login, role and payment activity to several
 * ad-attribution SDKs. `getInstance2` must run before anything that calls `requireInstance`. Most
 * events flow through `buildEventInfo`, then `ZendaNixTjSdk.buildEventJson`, then `sendEvent`.
 * From there `postEvent` encrypts each record, caches it in a private file and posts it on a
 * background executor. Each successful post removes its cache entry and sends the next eligible
 * cached entry, so the cache drains one post at a time. Activation is held back until an OAID
 * arrives or the user logs in.
 */
package mobi.zendanix.tj.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;

import mobi.zendanix.tj.MiitHelper;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjExtInfo;
import mobi.zendanix.tj.ZendaNixTjGameInfo;
import mobi.zendanix.tj.TjCore;
import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.common.TjAssetStore;
import mobi.zendanix.tj.common.TjCrypto;
import mobi.zendanix.tj.sdk.BaiduSdk;
import mobi.zendanix.tj.sdk.DouyinSdk;
import mobi.zendanix.tj.sdk.GdtSdk;
import mobi.zendanix.tj.sdk.HioSdk;
import mobi.zendanix.tj.sdk.PinDuoDuoSdk;
import mobi.zendanix.tj.sdk.TjActivityTracker;
import mobi.zendanix.tj.sdk.TjExitReporter;
import mobi.zendanix.tj.sdk.TjSessionTracker;
import mobi.zendanix.tj.sdk.VivoSdk;
import mobi.zendanix.tj.util.TjDeviceIds;
import mobi.zendanix.tj.util.TjDeviceInfoUtil;
import mobi.zendanix.tj.util.TjDeviceKeyUtil;
import mobi.zendanix.tj.util.TjExecutor;
import mobi.zendanix.tj.util.TjFileUtil;
import mobi.zendanix.tj.util.TjHttpUtil;
import mobi.zendanix.tj.util.TjLogger;
import mobi.zendanix.tj.util.TjMetaUtil;
import mobi.zendanix.tj.util.TjPrefsUtil;
import mobi.zendanix.tj.util.TjSerialExecutor;
import mobi.zendanix.tj.util.TjStringUtil;
import mobi.zendanix.tj.util.TjUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class TjManager {

	/**
	 * Static, so it is shared by every caller; `refreshChannelMode` recomputes it. When it is
	 * false, `reportEvent` and `reportUserAction` upload nothing, and `buildEventInfo` puts the
	 * SDK channel version into `sdkVersion` instead of the channel version.
	 */
	public static boolean useOverseasChannel = true;
	
	/**
	 * Created once by `getInstance2`; `requireInstance` and the many `requireInstance()` calls
	 * below all return this same object.
	 */
	private static TjManager instance = null;
	private int gameId = 0;
	private int packageId = 0;
	private String sdkId;
	private String gameName;
	private String packageName;
	private String deviceCode;
	private String channelId;
	private String channelInfo;
	private String channelLabel = "";
	/**
	 * Empty means not loaded yet; `getAppVersion` fills it on first use and keeps it.
	 */
	private String appVersion = "";
	private String loginAccount;
	private String coreUser;
	private String roleLoginCoreUser;
	private String openId;
	private String roleLoginOpenId;
	private String loginTime;
	/**
	 * The context from the first `getInstance2` call; contexts passed to later calls are ignored.
	 */
	Context appContext;
	/**
	 * Each of these flags makes its ad SDK init run at most once per instance. A flag is set only
	 * after that SDK's init was called with non-empty credentials.
	 */
	private boolean baiduInited = false;
	private boolean vivoInited = false;
	private boolean ucInited = false;
	private boolean touTiaoInited = false;
	
	/**
	 * Attempt counter per hashed event key. Retries read it, and `loadCachedEvent` skips any
	 * cached key whose count is non-zero, because that entry is already being posted.
	 */
	private JSONObject actionCounts = new JSONObject();
	
	/**
	 * Trace for one event: the first post sets its count to 1, and a failure retries because 1 <
	 * 2. The retry sets the count to 2, and a second failure resets it to 0. The entry then stays
	 * in the cache, eligible for a later drain.
	 */
	private final int retryLimit = 2;	
	/**
	 * Name of the private file that holds cached events as one JSON object mapping hashed key to
	 * encrypted payload.
	 */
	private final String dataStoreName = TjStringUtil.hash("ZendanixTjData");
	
	private TjDeviceIds deviceInfo = null;
	private String mediaParam;
	private JSONObject extraJson;
	
	/**
	 * Taken from the login event in `reportAccountEvent` and copied into every later event.
	 */
	private int emulator;
	//msa
	private MiitHelper miitHelper;
	private String msaOAID;
	private boolean oaidSuccess;
	private boolean oaidReady;
	
	private boolean gdtInited = false;
	private boolean wxInited = false;
	private boolean pinduoduoInited = false;
	private boolean kuaiShouInited = false;
	
	/**
	 * Sent only with `login` events; every other event gets null here.
	 */
	private String channelAlter;
	/**
	 * Incremented once per `smsdk_user_action` event; the new value is stamped into that event's
	 * ext info.
	 */
	private int eventCount = 0;
	//imei
	private final String imeiKey = "sp_cloud_imei";
	
	private final String msaOaidKey = "sp_cloud_msa_oaid";
	private final String deviceKeyKey = "sp_cloud_device_key";
	
	/**
	 * Prefs key for the computed device code. Once a value is stored there, `refreshDeviceCode`
	 * reuses it and never derives a new one.
	 */
	private final String deviceCodeKey = TjStringUtil.hash("bigdata_tj_device_code");
	/**
	 * Replaced with the login account on each `onLogin`. `reportOnlineTime` receives it but does
	 * not read it.
	 */
	private String onlineTimeTag = "online_time_";
	private OnlineTimer onlineTimer;
	
	
	/**
	 * True only when ZENDANIX_PACKET_ID is non-zero and ends with "0900". For example, 12340900
	 * matches, while 1234090 or a missing value do not.
	 */
	public boolean isPacketIdMatched(Context context) {
		int packetId = TjMetaUtil.getMetaInt(context, "ZENDANIX_PACKET_ID", 0);
		if (packetId != 0) {
			String pid = String.valueOf(packetId);
			if (pid.endsWith("0900")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}	
	
	public String getMediaParam() {
		return mediaParam;
	}
	
	/**
	 * Raw JSON text. `getMediaParamJson` parses it again on every call, and the init methods use
	 * it as the fallback source of credentials.
	 */
	public void setMediaParam(String param) {
		this.mediaParam = param;
	}

	/**
	 * Any failure is caught and printed, whether the asset is missing or its JSON is bad, and
	 * `sdkFrameVersion` then stays "". Field initializers run before this body, so the value set
	 * here is not overwritten by the declaration further down.
	 */
	private TjManager(Context context) {

		appContext = context;
		try {
			String builderData = TjAssetStore.read(context, "builder.data");
			TjLogger.log("builder.data:" + builderData);
			JSONObject json = new JSONObject(builderData);
			setSdkFrameVersion(json.optString("oldSdkFrameVer", ""));
			TjLogger.log("oldSdkFrameVer:" + getSdkFrameVersion());	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Double-checked creation under the class lock, so concurrent first callers still end up with
	 * one instance.
	 */
	public static TjManager getInstance2(Context context) {
		if (instance == null) {
			synchronized (TjManager.class) {
				if (instance == null) {
					instance = new TjManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Throws `IllegalArgumentException` when `getInstance2` has not run yet.
	 */
	public static TjManager requireInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("You should use getInstance(Context context) to initialize NetMethod.");
		}
		return instance;
	}

	/**
	 * For each SDK it tries manifest meta-data first and then the media-param JSON, and both
	 * values must be non-empty. The order is UC via `TjExitReporter`, GDT, WX and PinDuoDuo.
	 * Example: meta-data has `GDT_USER_ACTION_SET_ID` but an empty secret, so the JSON pair is
	 * tried instead.
	 */
	public void initAdChannels(Context context) {

		// Because `isEnabled` always returns true, the meta-data branches are always attempted.
		boolean enabled = isEnabled(context);
		JSONObject mediaParamJson = getMediaParamJson();
		
		if (!ucInited && enabled) {
			String appId = TjMetaUtil.getMetaString(context, "UC_APP_ID", "");
			String appName = TjMetaUtil.getMetaString(context, "UC_APP_NAME", "");
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
				TjExitReporter.init(context, appId, appName);
				ucInited = true;
			}
		}
		if (!ucInited && mediaParamJson != null) {
			String appId = mediaParamJson.optString("UC_APP_ID", "");
			String appName = mediaParamJson.optString("UC_APP_NAME", "");
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
				TjExitReporter.init(context, appId, appName);
				ucInited = true;
			}
		}
		
		if (!gdtInited && enabled) {
			String actionSetId = TjMetaUtil.getMetaString(context, "GDT_USER_ACTION_SET_ID", "");
			String appSecretKey = TjMetaUtil.getMetaString(context, "GDT_APP_SECRET_KEY", "");
			if (!TextUtils.isEmpty(actionSetId) && !TextUtils.isEmpty(appSecretKey)) {
				GdtSdk.init(context, actionSetId, appSecretKey, "gdt");
				gdtInited = true;
			}
		}
		
		if (!gdtInited && mediaParamJson != null) {
			String actionSetId = mediaParamJson.optString("GDT_USER_ACTION_SET_ID", "");
			String appSecretKey = mediaParamJson.optString("GDT_APP_SECRET_KEY", "");
			if (!TextUtils.isEmpty(actionSetId) && !TextUtils.isEmpty(appSecretKey)) {
				GdtSdk.init(context, actionSetId, appSecretKey, "gdt");
				gdtInited = true;
			}
		}
		
		if (!wxInited && enabled) {
			String actionSetId = TjMetaUtil.getMetaString(context, "WX_USER_ACTION_SET_ID", "");
			String appSecretKey = TjMetaUtil.getMetaString(context, "WX_APP_SECRET_KEY", "");
			if (!TextUtils.isEmpty(actionSetId) && !TextUtils.isEmpty(appSecretKey)) {
				// The same `GdtSdk.init` as GDT, set apart only by the last argument, "wx" instead
				// of "gdt", and guarded by its own flag.
				GdtSdk.init(context, actionSetId, appSecretKey, "wx");
				wxInited = true;
			}
		}

		if (!wxInited && mediaParamJson != null) {
			String actionSetId = mediaParamJson.optString("WX_USER_ACTION_SET_ID", "");
			String appSecretKey = mediaParamJson.optString("WX_APP_SECRET_KEY", "");
			if (!TextUtils.isEmpty(actionSetId) && !TextUtils.isEmpty(appSecretKey)) {
				GdtSdk.init(context, actionSetId, appSecretKey, "wx");
				wxInited = true;
			}
		}
		if (!pinduoduoInited && enabled) {
			String appId = TjMetaUtil.getMetaString(context, "PIN_DUO_DUO_APP_ID", "");
			String appKey = TjMetaUtil.getMetaString(context, "PIN_DUO_DUO_APP_KEY", "");
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
				PinDuoDuoSdk.init(context, appId, appKey);
				pinduoduoInited = true;
			}
		}

		if (!pinduoduoInited && mediaParamJson != null) {
			String appId = mediaParamJson.optString("PIN_DUO_DUO_APP_ID", "");
			String appKey = mediaParamJson.optString("PIN_DUO_DUO_APP_KEY", "");
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
				PinDuoDuoSdk.init(context, appId, appKey);
				pinduoduoInited = true;
			}
		}
	}
	
	/**
	 * One-shot latch: `initChannels` sets it, and `initDelayedChannels` clears it before doing
	 * work. A direct call that did not come through `initChannels` returns at once.
	 */
	private boolean delayedInitPending = false;
	
	/**
	 * After the latch-guarded TouTiao step and the KuaiShou step, the last four calls run on every
	 * invocation, not only the first. Any exception skips the remaining steps and is only printed.
	 */
	public void initChannels() {
		try {
			boolean enabled = isEnabled(appContext);
			JSONObject mediaParamJson = getMediaParamJson();
			
			delayedInitPending = true;
			initDelayedChannels();
			
			if (!kuaiShouInited && enabled) {
				String appId = TjMetaUtil.getMetaString(appContext, "KUAI_SHOU_APP_ID", "");
				String appName = TjMetaUtil.getMetaString(appContext, "KUAI_SHOU_APP_NAME", "");
				if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
					TjSessionTracker.init(appContext, appId, appName);
					kuaiShouInited = true;
				}
			}
	
			if (!kuaiShouInited && mediaParamJson != null) {
				String appId = mediaParamJson.optString("KUAI_SHOU_APP_ID", "");
				String appName = mediaParamJson.optString("KUAI_SHOU_APP_NAME", "");
				if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
					TjSessionTracker.init(appContext, appId, appName);
					kuaiShouInited = true;
				}
			}
			TjExitReporter.startReporting();
			HioSdk.init(appContext);
			BaiduSdk.onPermissionResult(appContext);
			BaiduSdk.onPrivacyAgreed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Initializes `TjActivityTracker` from the `TOU_TIAO_ID` meta-data value, falling back to the
	 * media-param JSON. It does nothing unless `delayedInitPending` was set.
	 */
	public void initDelayedChannels() {
		if (!delayedInitPending) {
			return;
		}
		delayedInitPending = false;
		try {
			boolean enabled = isEnabled(appContext);
			JSONObject mediaParamJson = getMediaParamJson();
			
			if (!touTiaoInited && enabled) {
				String appId = TjMetaUtil.getMetaString(appContext, "TOU_TIAO_ID", "");
				if (!TextUtils.isEmpty(appId)) {
					TjActivityTracker.init(appContext, appId);
					touTiaoInited = true;
				}
			}
	
			if (!touTiaoInited && mediaParamJson != null) {
				String appId = mediaParamJson.optString("TOU_TIAO_ID", "");
				if (!TextUtils.isEmpty(appId)) {
					TjActivityTracker.init(appContext,appId);
					touTiaoInited = true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The Baidu app id is read as a long, and 0 counts as absent. A manifest id with an empty
	 * secret falls through to the JSON pair.
	 */
	public void initBaiduAction(Context context) {
		if (baiduInited) {
			return;
		}
		
		if (isEnabled(context)) {
			long appId = TjMetaUtil.getMetaLong(context, "BAIDU_ACTION_SDK_ID", 0);
			String secretKey = TjMetaUtil.getMetaString(context, "BAIDU_ACTION_SECRET_KEY", "");
			if (appId != 0 && !TextUtils.isEmpty(secretKey)) {
				BaiduSdk.init(context, appId, secretKey);
				baiduInited = true;
			}
		}
		if (!baiduInited) {
			JSONObject json = getMediaParamJson();
			if (json != null) {
				long appId = json.optLong("BAIDU_ACTION_SDK_ID", 0);
				String secretKey = json.optString("BAIDU_ACTION_SECRET_KEY", "");
				if (appId != 0 && !TextUtils.isEmpty(secretKey)) {
					BaiduSdk.init(context, appId, secretKey);
					baiduInited = true;
				}
			}
		}
	}
	
	/**
	 * Same meta-data-then-JSON fallback as the other channels, using the single `VIVO_SOURCE_ID`
	 * value.
	 */
	public void initVivo(Context context) {
		if (vivoInited) {
			return;
		}
		if (isEnabled(context)) {
			String vivoSourceId = TjMetaUtil.getMetaString(context, "VIVO_SOURCE_ID", "");
			if (!TextUtils.isEmpty(vivoSourceId)) {
				VivoSdk.init(context, vivoSourceId);
				vivoInited = true;
			}
		}
		if (!vivoInited) {
			JSONObject json = getMediaParamJson();
			if (json != null) {
				String vivoSourceId = json.optString("VIVO_SOURCE_ID", "");
				if (!TextUtils.isEmpty(vivoSourceId)) {
					VivoSdk.init(context, vivoSourceId);
					vivoInited = true;
				}
			}
		}
	}
	/**
	 * Thin forwards to `DouyinSdk`: one context-level setup, one that needs an Activity, plus
	 * activity and deep-link hand-offs.
	 */
	public void initPrivacy(Context context){
		DouyinSdk.init(context);
	}
	public void initInActivity(Activity activity){
		DouyinSdk.initSdk(activity);
	}

	public void setGameActivity(Activity activity) {
		DouyinSdk.setGameActivity(activity);
	}

	public void handleOpenURL(Intent intent) {
		DouyinSdk.handleOpenURL(intent);
	}
	
	private String sdkFrameVersion = "";

	public String getSdkFrameVersion() {
		return sdkFrameVersion;
	}

	public void setSdkFrameVersion(String sdkFrameVersion) {
		this.sdkFrameVersion = sdkFrameVersion;
	}

	private String sdkFullVersion = "";

	/**
	 * Built once and cached; later changes to any of its parts are not reflected. Example: frame
	 * "1", SDK channel "5", label "ab" and channel version "3" give "R1R5|2.3.7-ab3". The result
	 * is never empty, so the lazy build happens only once.
	 */
	public String getSdkFullVersion() {
		if (TextUtils.isEmpty(sdkFullVersion)) {
			synchronized (this) {
				if (TextUtils.isEmpty(sdkFullVersion)) {
					sdkFullVersion = "R" + getSdkFrameVersion() + "R" + getSdkChannelVersion() + "|2.3.7-" + getChannelLabel() + getChannelVersion();
				}
			}
		}
		return sdkFullVersion;
	}

	/**
	 * Defaults to 1 and is copied into the shared event record only when that record is first
	 * created.
	 */
	private int sdkBranch = 1;

	public int getSdkBranch() {
		return sdkBranch;
	}

	public void setSdkBranch(int sdkBranch) {
		this.sdkBranch = sdkBranch;
	}

	private String sdkChannelVersion = "";

	public String getSdkChannelVersion() {
		return sdkChannelVersion;
	}

	public void setSdkChannelVersion(String sdkChannelVersion) {
		this.sdkChannelVersion = sdkChannelVersion;
	}

	private String channelVersion = "";

	public String getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(String channelVersion) {
		this.channelVersion = channelVersion;
	}

	/**
	 * Reloads the app label on every call and stores it in `gameName`. It falls back to the value
	 * given to `setGameName` only when loading throws or yields an empty label.
	 */
	public String getGameName() {
		String name = null;
		try {
			PackageManager pm = appContext.getPackageManager();
			name = appContext.getApplicationInfo().loadLabel(pm).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(!TextUtils.isEmpty(name)){
			gameName = name;
		}
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/**
	 * Always overwrites the field with the context's package name, so a value from
	 * `setPackageName` lasts only until the next get.
	 */
	public String getPackageName() {
		packageName = appContext.getPackageName();
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public TjDeviceIds getDeviceInfo() {
		return deviceInfo;
	}

	public String getMsaOAID() {
		return msaOAID;
	}

	public void setMsaOAID(String msaOAID) {
		this.msaOAID = msaOAID;
	}

	public boolean isOaidReady() {
		return oaidReady;
	}

	public void setOaidReady(boolean oaidReady) {
		this.oaidReady = oaidReady;
	}

	public boolean isOaidSuccess() {
		return oaidSuccess;
	}

	public void setOaidSuccess(boolean oaidSuccess) {
		this.oaidSuccess = oaidSuccess;
	}

	//=========================提取数据start===========================
	
	public String getCloudData(String dataKey) {
		// Shares the instance lock with `buildEventInfo`. A missing key returns "" and skips
		// decryption.
		synchronized (this) {
			String data = TjPrefsUtil.getPrefs(appContext).getString(dataKey, "");
			if (!TextUtils.isEmpty(data)) {
				data = TjCrypto.decrypt(data);
			}
			return data;
		}
	}
	
	/**
	 * Empty data is logged and then ignored. After storing, it rebuilds the shared event record so
	 * the new cloud value shows up in it.
	 */
	public void saveCloudData(String dataKey, String data) {
		TjLogger.log(dataKey + " setCloudData:" + data);
		if (TextUtils.isEmpty(data)) {
			return;
		}
		synchronized (this) {
			String encData = TjCrypto.encrypt(data);
			if (!TextUtils.isEmpty(encData)) {
				TjPrefsUtil.getPrefs(appContext).putString(dataKey, encData);
			}
			// The monitor is reentrant, so entering synchronized `buildEventInfo` here is allowed.
			// The returned JSON is discarded, and the side effect is that the shared record now
			// carries key `device_info` with refreshed device fields.
			requireInstance().getDeviceInfoJson();
		}
	}
	
	public String getCloudImei() {
		return getCloudData(imeiKey);
	}
	
	/**
	 * The cloud setters ignore empty input, so an existing stored value is never blanked out.
	 */
	public void setCloudImei(String imei) {
		if (TextUtils.isEmpty(imei)) {
			return;
		}
		saveCloudData(imeiKey, imei);
	}
	
	public String getCloudMsaOAID() {
		return getCloudData(msaOaidKey);
	}
	
	public void setCloudMsaOAID(String oaid) {
		if (TextUtils.isEmpty(oaid)) {
			return;
		}
		saveCloudData(msaOaidKey, oaid);
	}
	
	public String getCloudDeviceKey() {
		return getCloudData(deviceKeyKey);
	}
	
	public void setCloudDeviceKey(String deviceKey) {
		if (TextUtils.isEmpty(deviceKey)) {
			return;
		}
		saveCloudData(deviceKeyKey, deviceKey);
	}
	
	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}
	
	/**
	 * Uses the current `sdkId` first, then `channelId`, so it must run after both are set. The
	 * result is written to the static flag and affects every caller.
	 */
	public void refreshChannelMode() {
		useOverseasChannel = AppInfoUtil.isOverseasSdkId(sdkId);
		if (!useOverseasChannel) {
			useOverseasChannel = AppInfoUtil.isOverseasChannelId(channelId);
		}
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelInfo() {
		return channelInfo;
	}
	
	public void setChannelInfo(String channelInfo){
		this.channelInfo = channelInfo;
	}
	
	public String getChannelAlter() {
		return channelAlter;
	}

	public void setChannelAlter(String channelAlter) {
		this.channelAlter = channelAlter;
	}

	public int getEventCount() {
		return eventCount;
	}
	
	public void setEventCount(int number) {
		this.eventCount = number;
	}
	
	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	
	private String roleLoginTime;

	public String getRoleLoginTime() {
		return roleLoginTime;
	}

	public void setRoleLoginTime(String roleLoginTime) {
		this.roleLoginTime = roleLoginTime;
	}
	
	public String getLoginTime() {
		return loginTime;
	}
	
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	
	
	public String getChannelLabel() {
		return channelLabel;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	
	
	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getCoreUser() {
		return coreUser;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public String getRoleLoginOpenId() {
		return roleLoginOpenId;
	}

	public void setRoleLoginOpenId(String roleLoginOpenId) {
		this.roleLoginOpenId = roleLoginOpenId;
	}


	public String getRoleLoginCoreUser() {
		return roleLoginCoreUser;
	}

	public void setRoleLoginCoreUser(String roleLoginCoreUser) {
		this.roleLoginCoreUser = roleLoginCoreUser;
	}

	
	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
	
	//=========================提取数据end===========================
	public static void logDebug(String message) {
		TjLogger.log(message);
	}

	/**
	 * A device counts as new while prefs `device_id` is empty. `clearActivateFlag` sets it to "1"
	 * on the first cache drain after `reportActivate` sent an activate.
	 */
	protected boolean isNewDevice(Context context) {
		String deviceId = TjPrefsUtil.getPrefs(context).getString("device_id", "");
		return TextUtils.isEmpty(deviceId);
	}

	/**
	 * Replaces the field with freshly collected values and stamps the current game and package
	 * ids. It turns null IMSI, IMEI, Android ID and serial into "", so `refreshDeviceCode`
	 * concatenates "" rather than "null" for them.
	 */
	private TjDeviceIds initDeviceInfo(Context context) {
		deviceInfo = TjDeviceInfoUtil.collect(context);
		if (deviceInfo != null) {
			deviceInfo.setGameId(getGameId());
			deviceInfo.setPackageId(getPackageId());
			
			// 为null的设备标识一律补""空字符串
			if (deviceInfo.getImsi() == null) {
				deviceInfo.setImsi("");
			}
			if (deviceInfo.getImei() == null) {
				deviceInfo.setImei("");
			}
			if (deviceInfo.getAndroidId() == null) {
				deviceInfo.setAndroidId("");
			}
			
			if (deviceInfo.getSerialNumber() == null) {
				deviceInfo.setSerialNumber("");
			}
		}
		return deviceInfo;
	}

	/**
	 * Returns the same shared record on every call and mutates it in place, so each caller
	 * serializes it before the next call. All callers here pass it straight to a JSON builder.
	 * Fields set only at creation, such as SDK id, versions and game id, keep their first values.
	 */
	public synchronized ZendaNixTjEventInfo buildEventInfo(String eventKey, ZendaNixTjExtInfo extendInfo) {
		if (eventInfo == null) {
			eventInfo = new ZendaNixTjEventInfo();
			eventInfo.setSdkId(getSdkId());
			eventInfo.setChannelId(getChannelId());
			eventInfo.setChannelLabel(getChannelLabel());
			eventInfo.setChannelVersion(getChannelVersion());
			
			if (useOverseasChannel) {
				eventInfo.setSdkVersion(getChannelVersion());
			} else {
				eventInfo.setSdkVersion(getSdkChannelVersion());
			}
			eventInfo.setSdkFullVersion(getSdkFullVersion());
			eventInfo.setAppVersion(getAppVersion());
			eventInfo.setGameName(getGameName());
			eventInfo.setPackageName(getPackageName());
			eventInfo.setGameId(getGameId());
			eventInfo.setSdkBranch(getSdkBranch());
		}
		eventInfo.setPackageId(getPackageId());
		eventInfo.setEventKey(eventKey);
		
		eventInfo.setLoginAccount(getLoginAccount());
		eventInfo.setLoginTime(getLoginTime());
		eventInfo.setRoleLoginTime(getRoleLoginTime());
		
		eventInfo.setCoreUser(getCoreUser());
		eventInfo.setOpenId(getOpenId());
		eventInfo.setRoleLoginCoreUser(getRoleLoginCoreUser());
		eventInfo.setRoleLoginOpenId(getRoleLoginOpenId());
		eventInfo.setChannelInfo(getChannelInfo());
		
		// Device data is re-collected only when none exists yet or the event is `activate` or
		// `crash`, and only if `TjCore` allows it. If it refuses on the first event, `deviceInfo`
		// stays null and every device field below is skipped.
		if(deviceInfo == null || "activate".equals(eventKey)
				|| "crash".equals(eventKey)){
			if(shouldRefreshDevice(eventKey)){
				refreshDeviceCode();
			}
		}
		

		if (deviceInfo != null) {
			eventInfo.setMac(deviceInfo.getMac());
			eventInfo.setImei(deviceInfo.getImei());
			eventInfo.setImsi(deviceInfo.getImsi());
			eventInfo.setDeviceCode(getDeviceCode());
			eventInfo.setAndroidId(deviceInfo.getAndroidId());
			eventInfo.setSerialNumber(deviceInfo.getSerialNumber());
			eventInfo.setBrand(deviceInfo.getBrand());
			eventInfo.setModel(deviceInfo.getModel());
			eventInfo.setRam(deviceInfo.getRam());
			eventInfo.setCarrierName(deviceInfo.getCarrierName());
			eventInfo.setOsVersion(deviceInfo.getOsVersion());
			eventInfo.setOsVersionRelease(deviceInfo.getOsVersionRelease());
			eventInfo.setPlatform(deviceInfo.getPlatform());
			eventInfo.setNetworkType(deviceInfo.getNetworkType());
			eventInfo.setScreenWidth(deviceInfo.getScreenWidth());
			eventInfo.setScreenHeight(deviceInfo.getScreenHeight());
		}
		if ("login".equals(eventKey)) {
			eventInfo.setChannelAlter(getChannelAlter());
		} else {
			eventInfo.setChannelAlter(null);
		}
		
		// Separate try blocks keep a failure reading the device key, RAM or emulator flag from
		// blocking the cloud-id fallbacks that follow.
		try {
			eventInfo.setDeviceKey(TjDeviceKeyUtil.getDeviceKey(appContext));
			eventInfo.setRamLeft(TjDeviceInfoUtil.getRamLeft(appContext));
			String oaid = getMsaOAID();
			eventInfo.setMsaOAID(oaid);
			eventInfo.setEmulator(requireInstance().getEmulator());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A stored cloud value wins over the live one. `deviceKeyStatus` is 1 when a stored cloud
		// device key exists and 0 when it falls back to the current key.
		try {
			String cloudImei = getCloudImei();
			if (TextUtils.isEmpty(cloudImei)) {
				cloudImei = eventInfo.getImei();
			}
			eventInfo.setCloudImei(cloudImei);
			
			String cloudMsaOAID = getCloudMsaOAID();
			if (TextUtils.isEmpty(cloudMsaOAID)) {
				cloudMsaOAID = eventInfo.getMsaOAID();
			}
			eventInfo.setCloudMsaOAID(cloudMsaOAID);
			
			String cloudDeviceKey = getCloudDeviceKey();
			if (TextUtils.isEmpty(cloudDeviceKey)) {
				cloudDeviceKey = eventInfo.getDeviceKey();
				eventInfo.setDeviceKeyStatus(0);
			} else {
				eventInfo.setDeviceKeyStatus(1);
			}
			eventInfo.setCloudDeviceKey(cloudDeviceKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Role events save their ext info as the remembered role context. `online_v2` reuses that
		// context as its own ext info. Payment events copy the role fields into their own ext
		// info. Example: `role_login` with role id R1, then `client_pay`, gives the payment roleId
		// R1.
		if ("role_login".equals(eventInfo.getEventKey())
				|| "role_rank".equals(eventInfo.getEventKey())
				|| "castle_rank".equals(eventInfo.getEventKey())
				|| "role_create".equals(eventInfo.getEventKey())) {
			if (extendInfo != null) {
				extInfo = extendInfo;
			}
		} else if ("online_v2".equals(eventInfo.getEventKey())) {
			// online_v2事件直接拷贝extInfo字段内容
			extendInfo = extInfo;
		} else if ("payment_increase".equals(eventInfo.getEventKey())
				|| "payment_intercept".equals(eventInfo.getEventKey())
				|| "client_pay".equals(eventInfo.getEventKey())) {
			if (extendInfo != null && extInfo != null) {
				// 需要将extInfo中角色相关信息拷贝到extendInfo对象中
				extendInfo.setVip(extInfo.getVip());
				extendInfo.setRoleName(extInfo.getRoleName());
				extendInfo.setRoleId(extInfo.getRoleId());
				extendInfo.setLevel(extInfo.getLevel());
				extendInfo.setCastleRank(extInfo.getCastleRank());
				extendInfo.setServerId(extInfo.getServerId());
				extendInfo.setServerName(extInfo.getServerName());
			}
		}
		
		eventInfo.setExtInfo(extendInfo);
		// Receive time in epoch milliseconds, stamped on whatever ext info is now attached.
		long ts = System.currentTimeMillis();
		eventInfo.getExtInfo().setTjReceiveTime(String.valueOf(ts));
		if ("smsdk_user_action".equals(eventKey)) {
			// Pre-increment, so the first user-action event gets number "1".
			eventInfo.getExtInfo().setTjReceiveEventNumber(String.valueOf(++eventCount));
			logDebug("user action number：" + eventInfo.getExtInfo().getUserActionEventNumber());
			logDebug("tj action number：" + eventCount);
		}
		return eventInfo;
	}

	/**
	 * Parses the stored media-param text on every call. It returns null when that text is empty or
	 * is not valid JSON.
	 */
	public JSONObject getMediaParamJson() {
		String mediaParamJsonString = requireInstance().getMediaParam();
		if (!TextUtils.isEmpty(mediaParamJsonString)) {
			try {
				JSONObject mediaParamJson = new JSONObject(mediaParamJsonString);
				return mediaParamJson;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * The decision belongs to `TjCore`; this only adds a log line when a refresh happens.
	 */
	private boolean shouldRefreshDevice(String eventKey){
		boolean shouldRefresh = TjCore.getInstance().shouldRefreshDeviceInfo();
		if(shouldRefresh){
			TjLogger.log("-------------------refresh DeviceInfo, eventKey:" +eventKey);
		}
		return shouldRefresh;
	}
	
	/**
	 * Always re-collects device info first, then returns early if a code is already persisted.
	 * Otherwise an empty IMEI falls back to hash(Android ID), then hash(OAID), and an empty IMSI
	 * to hash(serial). The code is hash(mac+imei+imsi), stored for reuse. Example: no IMEI and
	 * Android ID "a1" gives imei = hash("a1").
	 */
	private void refreshDeviceCode(){
		String mac = "";
		String imei = "";
		String imsi = "";
		TjDeviceIds deviceIds = initDeviceInfo(appContext);
		String deviceCode = TjPrefsUtil.getPrefs(appContext).getString(deviceCodeKey, "");
		if(!TextUtils.isEmpty(deviceCode)){
			setDeviceCode(deviceCode);
			return;
		}
		if(deviceIds != null){
			mac = deviceIds.getMac();
			imei = deviceIds.getImei();
			if(TextUtils.isEmpty(imei) && !TextUtils.isEmpty(deviceIds.getAndroidId())){
				imei = TjStringUtil.hash(deviceIds.getAndroidId());
			}
			if(TextUtils.isEmpty(imei) && !TextUtils.isEmpty(getMsaOAID())){
				imei = TjStringUtil.hash(getMsaOAID());
			}
			imsi =  deviceIds.getImsi();
			if(TextUtils.isEmpty(imsi) && !TextUtils.isEmpty(deviceIds.getSerialNumber())){
				imsi = TjStringUtil.hash(deviceIds.getSerialNumber());
			}
		}
		deviceCode = TjStringUtil.hash(mac+imei+imsi);
		setDeviceCode(deviceCode);
		TjPrefsUtil.getPrefs(appContext).putString(deviceCodeKey, deviceCode);
	}

	private String getAppVersion() {
		if (TextUtils.isEmpty(appVersion)) {
			appVersion = AppInfoUtil.getVersionName(appContext);
		}
		return appVersion;
	}

	// ========= event upload start=============
	public void reportCrash(String crashType, String crashData) {
		ZendaNixTjExtInfo dataExtInfo = new ZendaNixTjExtInfo();
		dataExtInfo.setCrashType(crashType);
		dataExtInfo.setCrashContent(crashData);
		sendEvent("crash",
				ZendaNixTjSdk.buildEventJson(buildEventInfo("crash", dataExtInfo)));
	}

	/**
	 * The activate call deferred while no OAID was known; it is replayed by the OAID callback or
	 * on `login`.
	 */
	ZendaNixTjEventInfo pendingActivateEvent;
	/**
	 * Returns at once for a device that is no longer new. The first call without an OAID is stored
	 * and deferred. A replay passes the stored object, so the `pendingActivateEvent == null` test
	 * fails and it is sent even without an OAID. Sending also sets `tj_event_activate`, which
	 * `clearActivateFlag` later turns into `device_id`.
	 */
	public void reportActivate(ZendaNixTjEventInfo data) {
		if (!isNewDevice(appContext)) {
			logDebug("activate duplication");
			return;
		}
		logDebug("activate");
		// oaid未获取到时暂缓激活，待获取到oaid或登录后再上报
		if (pendingActivateEvent == null && (!isOaidReady() && TextUtils.isEmpty(getMsaOAID()))) {
			pendingActivateEvent = data;
			logDebug("activate delay for oaid");
			return;
		}
		TjPrefsUtil.getPrefs(appContext).putString("tj_event_activate", "1");
		sendEvent("activate",
				ZendaNixTjSdk.buildEventJson(
						buildEventInfo("activate", (data != null) ? data.getExtInfo() : null)));
		startSdkServices();
		
	}
	
	private void startSdkServices() {
		DouyinSdk.onGameActive();
	}
	// 上报客户端事件
	public synchronized void reportEvent(ZendaNixTjEventInfo data) {
		if (useOverseasChannel) {
			String content = ZendaNixTjSdk.buildEventJson(buildEventInfo(data.getEventKey(), data.getExtInfo()));
			uploadUserAction(data.getEventKey(), content, true);
		}
	}
	
	/**
	 * Passes empty data, so nothing is appended before `TjFileUtil.upload` runs.
	 */
	public void reportUserAction() {
		if (useOverseasChannel) {
			uploadUserAction("smsdk_user_action_upload_now", "", true);
		}
	}
	
	/**
	 * Builds with null ext info, then posts via `uploadGameLog`, which neither caches nor retries.
	 */
	public void reportGameEvent(ZendaNixTjGameInfo data) {
		String eventKey = data.getEventName();
		String content = ZendaNixTjSdk.buildGameEventJson(data, buildEventInfo(eventKey, null));
		uploadGameLog(eventKey, content, true);
	}

	// 上报SDK内部事件
	public synchronized void reportEventSync(ZendaNixTjEventInfo data) {
		String content = ZendaNixTjSdk.buildEventJson(buildEventInfo(data.getEventKey(), data.getExtInfo()));
		sendEvent(data.getEventKey(), content);
	}
	
	/**
	 * Identity state is updated before sending, so the event itself carries it. Logout clears that
	 * state only after sending, so the logout event still carries the account. A `login` also
	 * replays a deferred activate, which then goes out with the new login data.
	 */
	public synchronized void reportAccountEvent(ZendaNixTjEventInfo data) {
		String eventKey = data.getEventKey();
		if ("register".equals(eventKey)
				|| "login".equals(eventKey)) {
			requireInstance().setLoginAccount(data.getLoginAccount());
			requireInstance().setCoreUser(data.getCoreUser());
			requireInstance().setOpenId(data.getOpenId());
			if ("login".equals(eventKey)) {
				requireInstance().setChannelAlter(data.getChannelAlter());
				requireInstance().setLoginTime(String.valueOf(System.currentTimeMillis()));
				requireInstance().setEmulator(data.getEmulator());
				if (pendingActivateEvent != null) {
					reportActivate(pendingActivateEvent);
					pendingActivateEvent = null;
				}
			}
		} else if ("role_login".equals(eventKey)
				|| "role_create".equals(eventKey)
				|| "role_rank".equals(eventKey)
				|| "castle_rank".equals(eventKey)) {
			requireInstance().setRoleLoginOpenId(data.getRoleLoginOpenId());
			requireInstance().setRoleLoginCoreUser(data.getRoleLoginCoreUser());
			
			if (!TextUtils.isEmpty(data.getCoreUser())) {
				requireInstance().setCoreUser(data.getCoreUser());
			}
			if (!TextUtils.isEmpty(data.getOpenId())) {
				requireInstance().setOpenId(data.getOpenId());
			}
			
			if ("role_login".equals(eventKey)) {
				requireInstance().setRoleLoginTime(String.valueOf(System.currentTimeMillis()));
				
				// Assumes role_login data always carries ext info. A rank that cannot be parsed
				// counts as 0, and no `castle_rank` event is sent.
				String rank = data.getExtInfo().getCastleRank();
				if (!TextUtils.isEmpty(rank)) {
					int roleRank = 0;
					try {
						roleRank = Integer.parseInt(rank);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (roleRank > 0) {
						// 将事件临时转换为castle_rank并上报
						data.setEventKey("castle_rank");
						reportEventSync(data);
						data.setEventKey("role_login");
					}
				}
			}
			
		}
		
		reportEventSync(data);
		
		if ("logout".equals(eventKey)) {

			TjActivityTracker.onLogout(null);

			requireInstance().setRoleLoginOpenId(null);
			requireInstance().setRoleLoginCoreUser(null);
			requireInstance().setLoginAccount(null);
			requireInstance().setCoreUser(null);
			requireInstance().setOpenId(null);
			requireInstance().setLoginTime(null);
			requireInstance().setRoleLoginTime(null);
			
			// Dropping the role context stops later `online_v2` and payment events from inheriting
			// the old role's fields.
			extInfo = null;
			if (eventInfo != null) {
				eventInfo.setExtInfo(null);
			}
			logDebug("logout called");
		}
	}
	
	/**
	 * Every non-game-log event goes through here: `sendEventData` with `isGameLog` false, then
	 * `postEvent` to the event endpoint.
	 */
	private void sendEvent(String eventKey, String content) {
		sendEventData(eventKey, content, false);
	}

	private void sendEventData(String eventKey, String content, boolean isGameLog) {
		postEvent(eventKey, content, isGameLog, TjUrls.Endpoints.eventEndpoint);
	}
	
	/**
	 * A first send has `isGameLog` false: it is encrypted, keyed by hash(eventKey-timestamp) and
	 * cached, except `online_v2`. Retries and cache drains pass true, so the encrypted payload and
	 * hashed key are reused as they are. The counter is raised before posting, marking the entry
	 * as in flight.
	 */
	private void postEvent(final String eventKey, final String content, boolean isGameLog, final String endpoint) {
		if (TextUtils.isEmpty(content)) {
			logDebug(eventKey + ", data:" + content);
			return;
		}
		String data = content;
		String key = eventKey;
		
		
		if (!isGameLog) {
			logDebug(data);
			data = TjCrypto.encrypt(data);
			key = TjStringUtil.hash(eventKey + "-" + System.currentTimeMillis());
			if (!"online_v2".equals(eventKey)) {
				// online_v2不做缓存
				cacheEvent(key, data);
			}
		}
		incrementActionCount(key);
		final String postData = data;
		final String finalKey = key;
		final String finalEndpoint = endpoint;
		TjExecutor.execute(new Runnable() {

			@Override
			public void run() {
				String response = TjHttpUtil.post(postData, finalEndpoint, new TjHttpUtil.Callback() {

					@Override
					public void onSuccess() {
						// Removes this key from the cache and posts the next cached entry whose
						// counter is 0, chaining one post at a time until none remain.
						sendCachedEvent(finalKey, finalEndpoint);
					}

					@Override
					public void onFailure() {
						int count = getActionCount(finalKey);
						logDebug(finalKey + ", onFailure " + count);
						// The first failure posts again with the same key. The second resets the
						// counter and leaves the cached copy for a later drain.
						if (count >= retryLimit) {
							resetActionCount(finalKey);
						} else {
							postEvent(finalKey, postData, true, finalEndpoint);
						}
					}
				});
				logDebug(finalKey + ", " + response);
			}
		});
	}

	/**
	 * Non-empty content gets a trailing CRLF, so each event is one line. The upload runs on
	 * `TjSerialExecutor`, and failures are only logged.
	 */
	private void uploadUserAction(final String eventKey, String data, boolean isGameLog) {
		if (TextUtils.isEmpty(data)) {
			data = "";
		} else {
			data = data + "\r\n";
		}
		logDebug(data);
		final String fData = data;
		final String fEventKey = eventKey;
		final boolean fIsGameLog = isGameLog;

		TjSerialExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = TjFileUtil.upload(appContext, "ZendanixUserActionTjLog.txt", "ZendanixUserActionTjLog.zip",
						fData, fIsGameLog, TjUrls.Endpoints.userActionEndpoint, "hex",  new TjHttpUtil.Callback() {

							@Override
							public void onFailure() {
								logDebug("upload fail");
							}

							@Override
							public void onSuccess() {
							}
							
						});
				logDebug(fEventKey + "," + result);
			}
		});
	}
	
	/**
	 * Empty data is dropped. Content is encoded with `TjHttpUtil.encode` and posted once, with no
	 * cache or retry.
	 */
	private void uploadGameLog(final String eventKey, String data, boolean isGameLog) {
		if (TextUtils.isEmpty(data)) {
			return;
		} 
		logDebug(data);
		
		// 游戏日志 通过base64方式编码
		String base64Data = TjHttpUtil.encode(data, "UTF-8");
		logDebug("base64:" + base64Data);
		
		final String fEventKey = eventKey;
		final String postData = base64Data;

		TjExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String result = TjHttpUtil.post(postData, TjUrls.Endpoints.gameLogEndpoint, new TjHttpUtil.Callback() {

							@Override
							public void onFailure() {
								logDebug("upload fail");
							}

							@Override
							public void onSuccess() {
							}
							
						});
				logDebug(fEventKey + "," + result);
			}
		});
	}

	/**
	 * Called from inside the other synchronized counter methods; this works because the monitor is
	 * reentrant.
	 */
	private int getActionCount(String eventKey) {
		synchronized (this) {
			int count = actionCounts.optInt(eventKey, 0);
			return count;
		}
	}

	private void incrementActionCount(String eventKey) {
		synchronized (this) {
			int count = getActionCount(eventKey);
			count++;
			try {
				actionCounts.put(eventKey, count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void resetActionCount(String eventKey) {
		synchronized (this) {
			try {
				actionCounts.put(eventKey, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Read-modify-write of the whole cache file under the instance lock. If the existing file
	 * cannot be parsed, the exception is printed and nothing is written. The new key's counter is
	 * reset to 0 before `postEvent` raises it to 1.
	 */
	private synchronized void cacheEvent(String eventKey, String content) {
		String data = TjFileUtil.readFile(appContext, dataStoreName);
		JSONObject json;
		try {
			if (TextUtils.isEmpty(data)) {
				json = new JSONObject();
			} else {
				json = new JSONObject(data);
			}
			json.put(eventKey, content);
			data = json.toString();
			boolean writeResult = TjFileUtil.writeFile(appContext, dataStoreName, data);
			resetActionCount(eventKey);
			if (writeResult) {
				logDebug(eventKey + ",write success");
			} else {
				logDebug(eventKey + ",write fail");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts a drain without removing any entry first. It picks the first cached entry whose
	 * counter is 0.
	 */
	public void sendCachedEvents() {
		sendCachedEvent(null, TjUrls.Endpoints.eventEndpoint);
	}

	/**
	 * Runs `clearActivateFlag` first, which marks the device as activated. It posts only when the
	 * loaded entry has a non-empty key and data and status 0.
	 */
	private synchronized void sendCachedEvent(String eventKey, String endpoint) {
		clearActivateFlag();
		PendingEvent event = loadCachedEvent(eventKey);
		if (event != null && !TextUtils.isEmpty(event.getKey()) && !TextUtils.isEmpty(event.getData())
				&& event.getStatus() == 0) {
			postEvent(event.getKey(), event.getData(), true, endpoint);
		}
	}

	/**
	 * Removes the given key, if present, and rewrites the file. It then returns the first
	 * remaining key whose counter is 0, skipping entries in flight. An empty or unreadable store
	 * returns an entry with no key.
	 */
	private synchronized PendingEvent loadCachedEvent(String eventKey) {
		PendingEvent pendingEvent = new PendingEvent();
		String data = TjFileUtil.readFile(appContext, dataStoreName);
		JSONObject json;
		try {
			if (TextUtils.isEmpty(data)) {
				json = new JSONObject();
			} else {
				json = new JSONObject(data);
			}
			if (json.length() > 0) {

				if (eventKey != null) {
					Object content = json.remove(eventKey);
					if (content != null) {
						boolean writeResult = TjFileUtil.writeFile(appContext, dataStoreName, json.toString());
						if (writeResult) {
							logDebug(eventKey + ", remove success");
						} else {
							logDebug(eventKey + ", remove fail");
						}
					}
				}

				Iterator<String> keys = json.keys();
				String key = null;
				while (keys.hasNext()) {
					key = keys.next();
					if (getActionCount(key) == 0) {
						data = json.optString(key);
						pendingEvent.setKey(key);
						pendingEvent.setData(data);
						pendingEvent.setStatus(0);
						break;
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pendingEvent;
	}
	
	/**
	 * Runs on every drain, but changes prefs only once after each activate send: it clears the
	 * activate marker and sets `device_id`, so `isNewDevice` becomes false.
	 */
	private void clearActivateFlag() {
		try {
			String tjEventActivate = TjPrefsUtil.getPrefs(appContext).getString("tj_event_activate", "");
			if (!TextUtils.isEmpty(tjEventActivate)) {
				TjPrefsUtil.getPrefs(appContext).putString("tj_event_activate", "");
				TjPrefsUtil.getPrefs(appContext).putString("device_id", "1");
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 统计在线时长
	public void onLogin(String loginAccount, String coreUser) {
		// 登录设置游戏账号
		this.loginAccount = loginAccount;
		this.coreUser = coreUser;
		
		onlineTimeTag = "online_time_" + loginAccount;
		reportOnlineTime("start", onlineTimeTag);
		
		// 强制上报一次操作行为分析日志
		reportUserAction();
	}
	
	/**
	 * Both arguments are ignored. It sends a bare `online_v2` record, which `buildEventInfo` fills
	 * with the remembered role context and `postEvent` does not cache.
	 */
	private void reportOnlineTime(String eventKey, String tag) {
		ZendaNixTjEventInfo onlineEventInfo = new ZendaNixTjEventInfo();
		onlineEventInfo.setEventKey("online_v2");
		reportEventSync(onlineEventInfo);
	}

	/**
	 * Stops any running timer and reuses the same timer object. Each tick sends `online_v2` and
	 * flushes the user-action log; timeouts do nothing.
	 */
	public void startOnlineTimer() {
		stopOnlineTimer();
		if (onlineTimer == null) {
			onlineTimer = new OnlineTimer();
		}
		onlineTimer.start(new OnlineTimerListener() {

			@Override
			public void onTimeout(final long timeout) {
			}

			@Override
			public void onTick(long seconds) {
				reportOnlineTime("run", onlineTimeTag);
				// 强制上报一次操作行为分析日志
				reportUserAction();
			}

		});
	}
	
	// 停止在线时长计时
	public void stopOnlineTimer() {
		if (onlineTimer != null) {
			onlineTimer.stop();
		}
	}
	
	public void onDestroy() {
		stopOnlineTimer();
	}
	
	/**
	 * The single mutable record returned by every `buildEventInfo` call.
	 */
	private ZendaNixTjEventInfo eventInfo;
	/**
	 * The last role context saved by role events, reused by `online_v2` and payment events and
	 * cleared on logout.
	 */
	private ZendaNixTjExtInfo extInfo;




	/**
	 * Notifies every ad SDK; local account state and the event cache are left untouched.
	 */
	public void clearAllData(String openId) {
		GdtSdk.onRegister();
		TjSessionTracker.onClear();
		TjExitReporter.onAppExit();
		
		TjActivityTracker.onSessionReset("be_null", true, openId);
		
		PinDuoDuoSdk.onAccountClear();
		
		BaiduSdk.onRegister();
		
		VivoSdk.onAccountClear();
		
		DouyinSdk.onAccountRegister(openId);
	}
	
	public void saveUserData(String userId) {
		GdtSdk.onLogin();
		
		TjActivityTracker.onLoginEvent(userId);
		
		HioSdk.onLogin(userId);
		
		BaiduSdk.onLogin(userId);
		
		DouyinSdk.onAccountLogin(userId);
	}
	
	/*************Payment analytics detail start***************/
	
	public void reportClientPay(ZendaNixTjEventInfo extInfo) {
		sendEvent("client_pay", ZendaNixTjSdk.buildEventJson(
				buildEventInfo("client_pay", extInfo.getExtInfo())));
	}
	
	/**
	 * The amount comes from `getMoney`, overridden by `moneyReport` when that parses to more than
	 * 0. Example: money 600 and moneyReport "300" give 300; "abc" or null keep 600. Under the old
	 * rule it sends either the intercept event or the ad-SDK amount. Under the new rule each is
	 * decided separately, so both or neither may happen.
	 */
	public void reportPaymentResult(ZendaNixTjEventInfo extInfo) {
		int resultMoney = extInfo.getExtInfo().getMoney();
		String moneyReport = extInfo.getExtInfo().getMoneyReport();
		
		int reportedMoney = 0;
		try {
			reportedMoney = Integer.parseInt(moneyReport);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(reportedMoney > 0){
			resultMoney = reportedMoney;
		}
		
		String orderNo = extInfo.getExtInfo().getOrderId();
		if(!extInfo.getExtInfo().isReportNewRule()){
			boolean enableReport = extInfo.getExtInfo().isEnableReportMedia();
			TjLogger.log("enableReport:" + enableReport);
			if (!enableReport) {
				sendEvent("payment_intercept", ZendaNixTjSdk.buildEventJson(
						buildEventInfo("payment_intercept", extInfo.getExtInfo())));
			} else {
				reportPaymentAmount(resultMoney, orderNo);
			}
		}else{
			if(extInfo.getExtInfo().getReportStatus() ==1){
				reportPaymentAmount(resultMoney, orderNo);
			}
			if("1".equals(extInfo.getExtInfo().getReportEvent())){
				sendEvent("payment_intercept", ZendaNixTjSdk.buildEventJson(
						buildEventInfo("payment_intercept", extInfo.getExtInfo())));
			}
		}
	}
	
	/**
	 * Always sends the event and always forwards `getMoney` to the ad SDKs; `moneyReport` is not
	 * consulted here.
	 */
	public void reportPaymentIncrease(ZendaNixTjEventInfo extInfo) {
		sendEvent("payment_increase", ZendaNixTjSdk.buildEventJson(
				buildEventInfo("payment_increase", extInfo.getExtInfo())));
		
		int resultMoney = extInfo.getExtInfo().getMoney();
		String orderNo = extInfo.getExtInfo().getOrderId();
		reportPaymentAmount(resultMoney, orderNo);
	}
	
	/**
	 * Sends the amount to all nine SDK wrappers without checking their `inited` flags; `HioSdk`
	 * and `DouyinSdk` also receive the order number.
	 */
	private void reportPaymentAmount(int money, String orderNo) {
		GdtSdk.onPurchase(money);
		
		TjSessionTracker.onPayment(money);
		
		TjExitReporter.onPayment(money);
		
		TjActivityTracker.onPaymentEvent("be_null", "be_null", "be_null", 1, "be_null", "¥", true, money);
		
		PinDuoDuoSdk.onPayment(money);
		
		HioSdk.onPay(money, orderNo);
		
		BaiduSdk.onPurchase(money);
		
		VivoSdk.onPayment(money);
		
		DouyinSdk.onPay(money, orderNo);
	}
	
	/*************Payment analytics detail end***************/
	

	public boolean isEnabled(Context context) {
		return true;
	}

	/*************Ad data report start*********************/
	
	public void reportRoleInfo(ZendaNixTjEventInfo extInfo){
		
		String userId = extInfo.getRoleLoginCoreUser();
		
		
		String roleId = extInfo.getExtInfo().getRoleId();
		
		TjActivityTracker.onRoleIdChanged(roleId);
		
		HioSdk.onCreateRole(extInfo.getExtInfo().getServerId());
		
		DouyinSdk.onRoleRegister(userId, roleId);
	}
	public void reportRoleOut(ZendaNixTjEventInfo extInfo){
		String userId = extInfo.getRoleLoginCoreUser();
		
		String roleId = extInfo.getExtInfo().getRoleId();
			
		DouyinSdk.onRoleLogin(userId, roleId);
	}
	/**
	 * A level that cannot be parsed is sent as 0.
	 */
	public void reportRoleLevel(String level,int vip){
		
		int roleLevel = 0;
		try {
			roleLevel = Integer.parseInt(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TjActivityTracker.onRoleLevel(roleLevel, vip);
		
	}
	/*************Ad data report end*********************/

	public void deferOaidAtStartup(long waitMillis) {
		TjLogger.log("启动时因合规需要暂缓获取OAID");
	}

	// 在Activity时机获取OAID，必要时等待一段时间
	public void fetchOaidInActivity(long waitMillis) {
		if (TjCore.oaidRequested) {
			TjLogger.log("OAID已获取，Activity时机，则不重复获取");
			return;
		}
		TjCore.oaidRequested = true;
		TjLogger.log("Activity时机获取OAID");
		try {
			miitHelper = new MiitHelper(appContext, new MiitHelper.AppIdsUpdater() {
				@Override
				public void onIdsValid(String oaid) {
					TjLogger.log("oaid:\n" + oaid);
					requireInstance().setOaidReady(true);
					requireInstance().setMsaOAID(oaid);
					HioSdk.setOaid(appContext, oaid);
					BaiduSdk.setOaid(appContext, oaid);
					// Takes the instance lock so this replay and the `login` replay in
					// synchronized `reportAccountEvent` cannot both send the deferred activate at
					// once.
					synchronized (TjManager.this) {
						if (pendingActivateEvent != null) {
							reportActivate(pendingActivateEvent);
							pendingActivateEvent = null;
						}
					}
				}
			});
			boolean success = miitHelper.getDeviceIds(appContext);
			requireInstance().setOaidSuccess(success);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TjLogger.log("oaid finished:" + requireInstance().isOaidReady());
		if (waitMillis > 0L && !requireInstance().isOaidReady() && requireInstance().isNewDevice(appContext)) {
			try {
				TjLogger.log("start waitting for oaid");
				Thread.sleep(waitMillis);
				TjLogger.log("end waitting for oaid");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public int getEmulator() {
		return emulator;
	}

	public void setEmulator(int emulator) {
		this.emulator = emulator;
	}
	

	public void setExtraJson(JSONObject extraJson) {
		this.extraJson = extraJson;
	}

	public JSONObject getExtraJson() {
		return this.extraJson;
	}
	
	/**
	 * Rebuilds the shared record under key `device_info`, which refreshes device and cloud fields
	 * as a side effect.
	 */
	public String getDeviceInfoJson() {
		ZendaNixTjEventInfo info = buildEventInfo("device_info", null);
		return ZendaNixTjSdk.buildEventJson(info);
	}

	/**
	 * Empty; calling it has no effect.
	 */
	public void applicationInit(Context context) {}
}
