/*
 * Builds one TjDeviceIds from Build constants, secure settings, the telephony, connectivity and
 * activity services, and the display metrics. It also reports the memory available at the moment
 * of the call. Any of these system services may be missing; the code then leaves the related
 * fields unset or falls back to "none" or 0 instead of failing.
 */
package mobi.zendanix.tj.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 采集设备信息。取不到的标识（如无权限时的 IMEI、IMSI）为 ""。
 */
public class TjDeviceInfoUtil {

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static TjDeviceIds collect(Context context) {
        TjDeviceIds ids = new TjDeviceIds();
        ids.setBrand(Build.BRAND);
        ids.setModel(Build.MODEL);
        ids.setOsVersion(Build.VERSION.SDK_INT);
        ids.setOsVersionRelease(Build.VERSION.RELEASE);
        ids.setPlatform(1);
        ids.setMac("");
        ids.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        ids.setSerialNumber(Build.SERIAL);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, the carrier name, IMEI and IMSI all stay null.
        if (telephony != null) {
            ids.setCarrierName(telephony.getNetworkOperatorName());
            // Reading IMEI and IMSI can throw without phone permission. The exception is only
            // logged, and whichever of the two was not yet set stays null.
            try {
                ids.setImei(telephony.getImei());
                ids.setImsi(telephony.getSubscriberId());
            } catch (Exception e) {
                TjLogger.log("imei: " + e.getMessage());
            }
        }
        ids.setNetworkType(getNetworkType(context));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ids.setScreenWidth(metrics.widthPixels);
        ids.setScreenHeight(metrics.heightPixels);
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        ids.setRam(memoryInfo == null ? 0 : memoryInfo.totalMem);
        return ids;
    }

    private static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not connected all count
        // as "none".
        if (network == null || !network.isConnected()) {
            return "none";
        }
        // Only Wi-Fi is named; every other connected type, such as Ethernet, is reported as
        // "mobile".
        return network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // The service fills the fresh MemoryInfo in place.
        manager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 剩余内存字节数
     */
    public static long getRamLeft(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        // availMem is a snapshot in bytes at call time; the result is 0 when no ActivityManager
        // exists.
        return memoryInfo == null ? 0 : memoryInfo.availMem;
    }
}
