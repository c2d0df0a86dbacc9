/*
 * Holds the cache key strings used with CacheHelper and ShareCacheHelper, each computed once by
 * Constants.decodeConstant when the class is first loaded.
 */
package mobi.zendanix.integrate.account;

import mobi.zendanix.integrate.game.Constants;

public class StorageKeys {

    public static final String KEY_GAME_DATA = Constants.decodeConstant("");

    public static final String KEY_SDK_CONFIG = Constants.decodeConstant("");

    // 用户列表缓存的key
    public static final String USER_LIST_KEY = Constants.decodeConstant("");

    /**
     * Values already stored stay under the old key string, so changing any key here means they are
     * no longer read.
     */
    public static final String KEY_DEVICE_CACHE = Constants.decodeConstant("");

    public static final String KEY_LAST_LOGIN = Constants.decodeConstant("");

    // doubtable_id 缓存的key
    public static final String DOUBTABLE_ID_KEY = Constants.decodeConstant("");

    public static final String KEY_OAID = Constants.decodeConstant("");

    public static final String KEY_CHANNEL_CACHE = Constants.decodeConstant("");
}
