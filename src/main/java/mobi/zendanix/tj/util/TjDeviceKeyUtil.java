/*
 * Returns a per-install device key. On first use it computes the key from the Android ID, brand,
 * model and package name; after that it reads the stored copy.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备 key：由设备标识生成，首次生成后保存，之后保持不变
 */
public class TjDeviceKeyUtil {

    private static final String KEY = "local_device_key";

    public static String getDeviceKey(Context context) {
        TjPrefsUtil prefs = TjPrefsUtil.getPrefs(context);
        String deviceKey = prefs.getString(KEY, "");
        // The key is regenerated only when the stored value is empty, so a later change of the
        // Android ID does not change it until the preferences are cleared.
        if (TextUtils.isEmpty(deviceKey)) {
            deviceKey = buildDeviceKey(context);
            prefs.putString(KEY, deviceKey);
        }
        return deviceKey;
    }

    /**
     * hash(Android ID + 品牌 + 型号 + 包名)
     */
    public static String buildDeviceKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID is concatenated as the text "null".
        return TjStringUtil.hash(androidId + Build.BRAND + Build.MODEL + context.getPackageName());
    }
}
