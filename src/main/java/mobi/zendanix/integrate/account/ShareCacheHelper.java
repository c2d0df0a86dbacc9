/*
 * Same encrypt-on-write, decrypt-on-read string store as CacheHelper, but its SmCacheManager is
 * built with enableShare(true). SdkParams reads the doubtable ID from it.
 */
package mobi.zendanix.integrate.account;

import android.content.Context;
import android.text.TextUtils;

import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.tj.common.TjCrypto;

public class ShareCacheHelper {
    private static SmCacheManager cacheManager;
    /**
     * Locks on SmCacheManager.class, the same lock CacheHelper uses, so the two lazy builds wait
     * on each other even though they fill separate fields.
     */
    private static SmCacheManager getManager(Context context){
        if(cacheManager == null){
            synchronized (SmCacheManager.class){
                if(cacheManager == null){
                    cacheManager = new SmCacheManager.Builder(context.getApplicationContext()).enableShare(true).build();
                }
            }
        }
        return cacheManager;
    }
    /**
     * An absent key or an empty stored value yields "".
     */
    public static String getShareString(Context context, String key) {
        Object value = getManager(context).get(key);
        if (value != null) {
            String sValue = (String) value;
            if (!TextUtils.isEmpty(sValue)) {
                return TjCrypto.decrypt(sValue);
            }
        }
        return "";
    }

    public static void putShareString(Context context, String key, String value) {
        String enValue = TjCrypto.encrypt(value);
        getManager(context).put(key, enValue);
    }

    public static void clearShare(Context context) {
        getManager(context).clear();
    }
}
