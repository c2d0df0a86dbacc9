/*
 * Reads strings from the private SharedPreferences file of the older SDK.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;

/**
 * 旧版SDK的本地存储（只读）
 */
public class LegacyStorage {

    private static final String LEGACY_STORE = "zendanix_sdk";

    /**
     * 旧版SDK在该 key 下保存的值，没有时返回 ""
     */
    public static String readString(Context context, String key) {
        // MODE_PRIVATE keeps the file to this app. The "" default means callers cannot tell a
        // missing key from a stored "".
        return context.getSharedPreferences(LEGACY_STORE, Context.MODE_PRIVATE).getString(key, "");
    }
}
