/*
 * Gives the statistics code boolean and string access to its own private preferences file. Each
 * getPrefs call makes a new wrapper, but the platform returns the same preferences object for the
 * same name within a process.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计SDK自己的本地存储
 */
public class TjPrefsUtil {

    private final SharedPreferences preferences;

    private TjPrefsUtil(Context context) {
        preferences = context.getSharedPreferences("zendanix_tj", Context.MODE_PRIVATE);
    }

    public static TjPrefsUtil getPrefs(Context context) {
        return new TjPrefsUtil(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes to disk on the calling thread before returning, and its success flag is
        // ignored; putString below works the same way.
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
