/*
 * Field names used inside each entry of the cached user list, plus the fallback account ID, all
 * computed by Constants.decodeConstant at class load.
 */
package mobi.zendanix.integrate.account;

import mobi.zendanix.integrate.game.Constants;

public class UserKeys {

    public static final String KEY_UID = Constants.decodeConstant("");

    /**
     * Account ID that saveCoreUser stores whenever it is given an empty one.
     */
    public static final String DEFAULT_ACCOUNT_ID = Constants.decodeConstant("");

    public static final String KEY_CORE_USER = Constants.decodeConstant("");

    public static final String LOGIN_ACCOUNT = Constants.decodeConstant("");

    public static final String KEY_TOKEN = Constants.decodeConstant("");

    public static final String KEY_SESSION_TOKEN = Constants.decodeConstant("");

    public static final String KEY_ACCOUNT_ID = Constants.decodeConstant("");

    public static final String KEY_NICKNAME = Constants.decodeConstant("");
}
