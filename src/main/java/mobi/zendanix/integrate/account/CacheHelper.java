/*
 * Stores and reads strings through one lazily built SmCacheManager, encrypting each value with
 * TjCrypto on write and decrypting it on read, so callers such as UserStore only handle plaintext.
 */
package mobi.zendanix.integrate.account;

import android.content.Context;

import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.tj.common.TjCrypto;
import mobi.zendanix.integrate.util.TextChecker;

public class CacheHelper {
    private static SmCacheManager cacheManager;
    /**
     * Double-checked lazy build; it uses the application context so the static manager keeps no
     * Activity or other short-lived context alive.
     */
    private static SmCacheManager getManager(Context context){
        if(cacheManager == null){
            synchronized (SmCacheManager.class){
                if(cacheManager == null){
                    cacheManager = new SmCacheManager.Builder(context.getApplicationContext()).build();
                }
            }
        }
        return cacheManager;
    }
    /**
     * Returns "" when the key is absent or the stored string is empty; a stored value that is not
     * a String makes the cast throw ClassCastException.
     */
    public static String getString(Context context, String key) {
        Object value = getManager(context).get(key);
        if (value != null) {
            String sValue = (String) value;
            if (!TextChecker.isEmpty(sValue)) {
                return TjCrypto.decrypt(sValue);
            }
        }
        return "";
    }

    public static void putString(Context context, String key, String value) {
        String enValue = TjCrypto.encrypt(value);
        getManager(context).put(key, enValue);
    }

    public static void clear(Context context) {
        getManager(context).clear();
    }
}
