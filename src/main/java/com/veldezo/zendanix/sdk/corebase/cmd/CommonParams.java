/*
 * Assembles the common request fields that the command Params classes extend, as one
 * Gson-serializable object. create fills it from three sources: the channel JSON cached in
 * LocalStorageMain, device identifiers taken from a cached TjDeviceIds or, when that is absent,
 * from ZendaNixTjSdk's live device JSON, and values read straight from ZendaNixTjSdk, the stored
 * SDK settings and the app's own package. getVersion supplies the version code used at the end.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.corebase.config.CoreConstants;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.corebase.util.CoreLog;
import com.veldezo.zendanix.sdk.corebase.util.SignUtil;

import mobi.zendanix.support.annotations.Keep;
import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.util.TjDeviceIds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON keys come from SerializedName; the unannotated fields imsi, imei and mac use the field name
 * as the key.
 */
@Keep
public class CommonParams {

    /**
     * 合作方ID
     */
    @SerializedName("sdk_id")
    public String sdkId;

    /**
     * 推广渠道号
     */
    @SerializedName("spread_channel_id")
    public String spreadChannelId;

    /**
     * 平台类型
     */
    @SerializedName("platform")
    public String platform;

    /**
     * 渠道号
     */
    @SerializedName("channel_id")
    public String channelId;

    @SerializedName("subject_id")
    public String subjectId;

    /**
     * 渠道版本号
     */
    @SerializedName("channel_version")
    public String channelVersion;

    /**
     * 游戏id
     */
    @SerializedName("game_id")
    public String gameId;

    @SerializedName("package_id")
    public String packageId;

    /**
     * 内部序列号
     */
    @SerializedName("serial_id")
    public String serialId;

    /**
     * 序列号版本号
     */
    @SerializedName("serial_version")
    public String serialVersion;

    @SerializedName("sdk_model")
    public String sdkModel;

    /**
     * sdk版本号
     */
    @SerializedName("sdk_branch_version")
    public String sdkBranchVersion;

    /**
     * 完整版本号
     */
    @SerializedName("sdk_full_version")
    public String sdkFullVersion;

    /**
     * 是否是模拟器
     */
    @SerializedName("is_simulator")
    public String isSimulator;

    /**
     * SDK平台设备号
     */
    @SerializedName("device_code")
    public String deviceCode;

    @SerializedName("device_key")
    public String deviceKey;

    @SerializedName("doubtable_id")
    public String doubtableId;

    /**
     * imsi
     */
    public String imsi;
    public String imei;

    /**
     * 设备Mac地址
     */
    public String mac;

    /**
     * Android ID
     */
    @SerializedName("android_id")
    public String androidId;

    /**
     * SerialNumber信息
     */
    @SerializedName("serial_number")
    public String serialNumber;

    /**
     * 包名
     */
    @SerializedName("package_name")
    public String packageName;

    /**
     * sign
     */
    @SerializedName("apk_sign")
    public String sign;

    /**
     * versionCode
     */
    @SerializedName("version_code")
    public String versionCode;

    /**
     * OAID
     */
    @SerializedName("msa_oaid")
    public String msaOaid;

    @SerializedName("py_version")
    public String pyVersion;

    /**
     * Builds a fresh instance on each call and re-reads storage every time, so the result always
     * reflects the latest cached values.
     */
    public static CommonParams create(Context context) {

        CommonParams commonParams = new CommonParams();

        // 从渠道相关本地缓存中读取信息
        String channelJson = LocalStorageMain.getInstance(context).getString(CoreConstants.StorageKeys.CHANNEL_INFO);
        // If the cached channel string is not valid JSON, the JSONException is only printed, so
        // the six channel fields stay null and building continues.
        try {
            JSONObject channelObject = new JSONObject(channelJson);
            // optString returns an empty string for an absent key, so a missing key yields ""
            // here, unlike the null left by a parse failure.
            commonParams.sdkId = channelObject.optString("SDK_IDENTIFY");
            commonParams.serialId = channelObject.optString("SERIAL_ID");
            commonParams.serialVersion = channelObject.optString("SERIAL_VERSION");
            commonParams.channelId = channelObject.optString("CHANNEL_ID");
            commonParams.channelVersion = channelObject.optString("CHANNEL_VERSION");
            commonParams.spreadChannelId = channelObject.optString("SPREAD_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pyVersion is always sent as an empty string.
        commonParams.pyVersion = "";

        // 获取设备号
        String deviceCode = LocalStorageMain.getInstance(context).getString(CoreConstants.StorageKeys.DEVICE_CODE);
        // An empty or missing cached device code leaves deviceCode null, which lets the fallback
        // branch below fill it from the live device JSON.
        if (!TextUtils.isEmpty(deviceCode)) {
            commonParams.deviceCode = deviceCode;
        }

        commonParams.subjectId = LocalStorageMain.getInstance(context).getString(CoreConstants.StorageKeys.SUBJECT_ID);

        // A cached TjDeviceIds wins over the live lookup; this branch never sets deviceCode, so it
        // stays null when the cache had none, and platform, gameId and packageId are turned into
        // strings via String.valueOf.
        TjDeviceIds deviceInfo = LocalStorageMain.getInstance(context).getObject(CoreConstants.StorageKeys.DEVICE_INFO, TjDeviceIds.class);
        if (null != deviceInfo) {
            CoreLog.e("corebase deviceInfo != null");
            commonParams.imsi = deviceInfo.getImsi();
            commonParams.mac = deviceInfo.getMac();
            commonParams.platform = String.valueOf(deviceInfo.getPlatform());
            commonParams.gameId = String.valueOf(deviceInfo.getGameId());
            commonParams.packageId = String.valueOf(deviceInfo.getPackageId());
            commonParams.androidId = deviceInfo.getAndroidId();
            commonParams.serialNumber = deviceInfo.getSerialNumber();
        } else {
            CoreLog.e("corebase deviceInfo == null");
            // Any failure in the live lookup is printed and swallowed, keeping whatever fields
            // were already set; a null JSON object simply skips the copy.
            try {
                JSONObject deviceJSONObject = ZendaNixTjSdk.getDeviceJSONObject(context);
                if (deviceJSONObject != null) {
                    commonParams.imsi = deviceJSONObject.optString(CoreConstants.DeviceKeys.IMSI);
                    commonParams.mac = deviceJSONObject.optString(CoreConstants.DeviceKeys.MAC);
                    commonParams.gameId = deviceJSONObject.optString(CoreConstants.DeviceKeys.GAME_ID);
                    commonParams.packageId = deviceJSONObject.optString(CoreConstants.DeviceKeys.PACKAGE_ID);
                    commonParams.androidId = deviceJSONObject.optString(CoreConstants.DeviceKeys.ANDROID_ID);
                    commonParams.serialNumber = deviceJSONObject.optString(CoreConstants.DeviceKeys.SERIAL_NUMBER);
                    if (TextUtils.isEmpty(commonParams.deviceCode)) { // 缓存中没有设备号时，从设备信息中取值
                        commonParams.deviceCode = deviceJSONObject.optString(CoreConstants.DeviceKeys.DEVICE_CODE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The live device JSON path reads no platform value, so this branch always reports
            // platform "1", even when the lookup failed.
            commonParams.platform = "1";
        }
        // From here on the fields are filled the same way whichever branch ran.
        commonParams.imei = ZendaNixTjSdk.getImei();
        commonParams.doubtableId = LocalStorageMain.getInstance(context).getString(CoreConstants.StorageKeys.DOUBTABLE_ID);
        commonParams.msaOaid = ZendaNixTjSdk.getOAID();
        commonParams.deviceKey = ZendaNixTjSdk.getDeviceKey(context);

        commonParams.sdkFullVersion = ZendaNixTjSdk.getSdkFullVersion();
        commonParams.sdkBranchVersion = LocalStorageMain.getInstance(context).getString(CoreConstants.StorageKeys.SDK_BRANCH_VERSION, "");
        // Missing settings default to sdkModel 1 and isSimulator 0; concatenation with "" turns
        // the stored int into text, e.g. 0 becomes "0".
        commonParams.sdkModel = LocalStorageMain.getInstance(context).getInt(CoreConstants.StorageKeys.SDK_MODEL, 1) + "";
        commonParams.isSimulator = LocalStorageMain.getInstance(context).getInt(CoreConstants.StorageKeys.IS_SIMULATOR, 0) + "";
        commonParams.packageName = context.getPackageName();
        // The MD5 signature digest has its colons removed, e.g. "AB:CD:EF" becomes "ABCDEF".
        commonParams.sign = SignUtil.getSignature(context,"MD5").replace(":","");
        commonParams.versionCode = String.valueOf(getVersion(context));
        return commonParams;
    }

    /**
     * Returns the versionCode of the app's own package, or 0 when the lookup throws, so create
     * then sends "0".
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
