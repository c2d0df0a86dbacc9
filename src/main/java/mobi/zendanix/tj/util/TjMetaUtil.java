/*
 * Reads values from the application's manifest meta-data and converts numbers and strings as
 * needed. It falls back to the caller's default when a key is absent or unreadable.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取应用 manifest 中的 meta-data。数字写成的值与字符串都可读取。
 */
public class TjMetaUtil {

    private static Object getMeta(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Null covers three cases alike: no meta-data block, a missing key, or a failed
            // package lookup.
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMetaString(Context context, String key, String defaultValue) {
        Object value = getMeta(context, key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static long getMetaLong(Context context, String key, long defaultValue) {
        Object value = getMeta(context, key);
        if (value instanceof Number) {
            // Floating values are truncated, so 2.9 becomes 2. Strings are trimmed first, so " 42
            // " parses as 42, while "abc" or "true" returns the default.
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defaultValue : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getMetaInt(Context context, String key, int defaultValue) {
        // The cast keeps only the low 32 bits, so 4294967297 becomes 1.
        return (int) getMetaLong(context, key, defaultValue);
    }
}
