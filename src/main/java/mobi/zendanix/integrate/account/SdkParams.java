/*
 * Turns a bundled asset JSON and the APK's embedded channel data into static Constants fields,
 * then builds the shared JSON body for server requests from those fields plus device and app
 * details. loadConfig picks the package ID from three sources in priority order, and
 * buildRequestParams reads the values it set. Package name, version, signature, game name,
 * doubtable ID and device identifiers are cached in static fields after their first successful
 * lookup. loadConfig needs to run before buildRequestParams, or the request carries whatever
 * Constants held before.
 */
package mobi.zendanix.integrate.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

import com.veldezo.zendanix.sdk.corebase.cmd.CommonParams;
import com.veldezo.zendanix.sdk.corebase.util.SignUtil;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.util.LogUtil;
import mobi.zendanix.integrate.channel.ApkCommentReader;
import mobi.zendanix.integrate.channel.ApkSigningDetector;
import mobi.zendanix.integrate.channel.ChannelReader;
import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.common.TjAssetStore;
import mobi.zendanix.tj.event.AppInfoUtil;
import mobi.zendanix.tj.util.TjDeviceIds;
import mobi.zendanix.tj.util.TjDeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkParams {

    private static String packageName;
    private static String gameName;
    private static String apkSign;
    private static int apkVersionCode;
    private static String apkVersionName;

    private static String doubtableId;

    /**
     * Collected device identifiers, reused by every request until deviceInfoStale forces another
     * collection.
     */
    private static TjDeviceIds deviceInfo;

    /**
     * Other code sets this to true to make the next buildRequestParams call collect device info
     * again; that call clears it.
     */
    public static boolean deviceInfoStale;

    // 读取配置项

    public static JSONObject loadConfig(Context context, int configPackageId) {
        // Package ID priority: a non-zero ID from the APK channel data, else ZENDANIX_PACKET_ID
        // from the asset, and a non-zero configPackageId overrides both when it maps to a non-zero
        // ID. Example: APK gives 0, asset gives 12, configPackageId 5 maps to 30, so the final ID
        // is 30.
        String content = TjAssetStore.read(context, "data.sm");

        JSONObject jobj = null;

        try {

            jobj = new JSONObject(content);

            // getInt throws when ZENDANIX_GAME_ID is missing or not numeric, which skips every
            // field below; jobj is still returned because it was parsed already.
            Constants.ZENDANIX_GAME_ID = jobj.getInt("ZENDANIX_GAME_ID");

            int packageId = getApkPackageId(context);
            LogUtil.log("getAPKPackageId : " + packageId);

            if(packageId == 0) {
                packageId = jobj.optInt("ZENDANIX_PACKET_ID", 0);
            }

            if(configPackageId != 0) {
                int mappedId = lookupPacketId(configPackageId);

                if(mappedId != 0) {
                    packageId = mappedId;
                }
            }

            Constants.ZENDANIX_PACKET_ID = packageId;
            LogUtil.log("final packageId : " + Constants.ZENDANIX_PACKET_ID);

            Constants.CHECK_PACKAGE = jobj.optString("CHECK_PACKAGE", "");

            Constants.SDK_ID = jobj.optString("SDK_ID", "");
            Constants.CHANNEL_ID = jobj.optString("CHANNEL_ID", "");
            Constants.CHANNEL_VERSION = jobj.optString("CHANNEL_VERSION", "");
            Constants.SERIAL_ID = jobj.optString("SERIAL_ID", "");
            Constants.SERIAL_VERSION = jobj.optString("SERIAL_VERSION", "");
            Constants.SUBJECT_ID = jobj.optString("SUBJECT_ID", "1");

            Constants.PY_ID = jobj.optString("", "");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他错误同样不向外抛出，返回已解析的配置
        }

        // Null when the asset content could not be parsed as a JSON object, so callers must check
        // before use.
        return jobj;
    }

    /**
     * Uses the decimal text of configPackageId as a key into the PACKET_ID_MAPPING JSON; returns 0
     * when the key is absent, its value is not numeric, or the mapping does not parse.
     */
    public static int lookupPacketId(int configPackageId) {
        int packetId = 0;

        try {
            JSONObject jobj = new JSONObject(Constants.PackageMapping.PACKET_ID_MAPPING);

            packetId = jobj.optInt(configPackageId + "", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packetId;
    }

    /**
     * Reads the channel JSON stored in the installed APK, from an ID-value block when the APK has
     * a v2 signature and from the ZIP comment otherwise. Returns 0 when no channel data exists,
     * package_id is missing (optString gives "" and parseInt throws), or any step fails.
     */
    public static int getApkPackageId(Context context) {
        int packageId = 0;
        try {

            ApplicationInfo appInfo = null;
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                String apkSrc = appInfo.publicSourceDir; // 得到安装包
                File apkFile = new File(apkSrc);

                // 解析V1,V2签名
                String channelInfo = null;
                if(ApkSigningDetector.isV2Signed(apkFile)){
                    // Block ID passed to ChannelReader to select the block that holds the channel
                    // JSON.
                    int APK_CHANNEL_BLOCK_ID = -2012129793;
                    channelInfo = ChannelReader.readChannelInfo(apkFile, APK_CHANNEL_BLOCK_ID);
                    LogUtil.log("V2 channelInfo : " + channelInfo);
                }else{
                    channelInfo = readV1ChannelInfo(apkFile);
                    LogUtil.log("V1 channelInfo : " + channelInfo);
                }
                // Null or empty channel data leaves the ID at 0, so loadConfig falls back to the
                // asset value.
                if(TextUtils.isEmpty(channelInfo)) {
                    return packageId;
                }

                JSONObject jobj = new JSONObject(channelInfo);
                String packageIdText = jobj.optString("package_id");
                LogUtil.log("package_id : " + packageIdText);

                packageId = Integer.parseInt(packageIdText);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return packageId;
    }

    /**
     * Returns null instead of throwing, so getApkPackageId treats a read failure like a missing
     * comment.
     */
    public static String readV1ChannelInfo(File apkFile) {
        try {

            // 解析V1
            return ApkCommentReader.readComment(apkFile);

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    // 构造请求数据

    public static JSONObject buildRequestParams(Context context, String queryParams, boolean needChannel) {

        JSONObject requestParams = null;

        try {

            // A non-empty queryParams must be a JSON object string; if it fails to parse,
            // requestParams stays null and the method returns an empty object with none of the
            // common fields.
            if (TextUtils.isEmpty(queryParams)) {
                requestParams = new JSONObject();
            } else {
                requestParams = new JSONObject(queryParams);
            }

            // Without needChannel, fixed serial and channel values are sent in place of the ones
            // loadConfig read.
            if(needChannel) {
                requestParams.put("channel_id", Constants.CHANNEL_ID);
                requestParams.put("channel_version", Constants.CHANNEL_VERSION);
                requestParams.put("serial_id", Constants.SERIAL_ID);
                requestParams.put("serial_version", Constants.SERIAL_VERSION);
            } else {
                requestParams.put("serial_id", 1);
                requestParams.put("serial_version", "3.0.0");
                requestParams.put("channel_id", 57);
                requestParams.put("channel_version", "3.0.0");
            }

            requestParams.put("subject_id", Constants.SUBJECT_ID);


            requestParams.put("platform", Constants.RH_SDK_PLATFORM);
            requestParams.put("game_id", Constants.ZENDANIX_GAME_ID);
            requestParams.put("package_id", Constants.ZENDANIX_PACKET_ID);
            requestParams.put("device_code", Constants.DEVICE_ID);
            requestParams.put("device_key", ZendaNixTjSdk.getDeviceKey(context));

            //get device_info cache
            if (deviceInfo == null || deviceInfoStale) {
                // If collect returns null, deviceInfo stays null and the next call tries again.
                deviceInfo = TjDeviceInfoUtil.collect(context);
                deviceInfoStale = false;
            }
            // Empty strings keep every identifier key present in the body when no device info is
            // available.
            if (deviceInfo != null) {
                requestParams.put("imei", deviceInfo.getImei());
                requestParams.put("imsi", deviceInfo.getImsi());
                requestParams.put("mac", deviceInfo.getMac());
                requestParams.put("android_id", deviceInfo.getAndroidId());
                requestParams.put("android_serial_number", deviceInfo.getSerialNumber());
            } else {
                requestParams.put("imei", "");
                requestParams.put("imsi", "");
                requestParams.put("mac", "");
                requestParams.put("android_id", "");
                requestParams.put("android_serial_number", "");
            }

            if (TextUtils.isEmpty(doubtableId)) {
                // getShareString returns "" for an absent key, so the lookup repeats on each call
                // until a value has been stored.
                doubtableId = ShareCacheHelper.getShareString(context, StorageKeys.DOUBTABLE_ID_KEY);
            }
            requestParams.put("doubtable_id", doubtableId);

            String deviceOaId = ZendaNixTjSdk.getOAID();
            requestParams.put("",deviceOaId);

            requestParams.put("sdk_full_version", ZendaNixTjSdk.getSdkFullVersion());

            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            requestParams.put("package_name", packageName);

            if (TextUtils.isEmpty(apkVersionName)) {
                apkVersionName = AppInfoUtil.getVersionName(context);
            }
            requestParams.put("apk_version_name", apkVersionName);

            // A version code of 0 or below counts as not yet read, so a lookup that returns 0 is
            // repeated every call.
            if (apkVersionCode <= 0) {
                apkVersionCode = CommonParams.getVersion(context);
            }
            requestParams.put("apk_version_code", apkVersionCode);
            if (TextUtils.isEmpty(apkSign)) {
                apkSign = SignUtil.getSignature(context, "");
            }
            requestParams.put("apk_sign", apkSign);
            if (TextUtils.isEmpty(gameName)) {
                gameName = getGameName(context);
            }
            requestParams.put("game_name", gameName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only covers a failed queryParams parse; an exception later on returns the object with
        // the fields put so far.
        if (requestParams == null) {
            requestParams = new JSONObject();
        }

        return requestParams;
    }

    /**
     * Returns the application label as text, or null if the lookup throws; buildRequestParams then
     * retries on its next call because its cache stays empty.
     */
    public static String getGameName(Context context) {
        String gameName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            gameName = applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameName;
    }
}
