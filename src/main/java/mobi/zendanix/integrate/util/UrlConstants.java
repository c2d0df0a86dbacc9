/*
 * Holds login-related storage keys and web page URLs. The URLs are built once at class load as
 * TjUrls.BASE plus a fixed path.
 */
package mobi.zendanix.integrate.util;

import mobi.zendanix.tj.util.TjUrls;

/**
 * 账号登录相关的 key 与网页地址，地址由 TjUrls.BASE 派生
 */
public class UrlConstants {

    /** 旧版本保存登录信息的 key */
    public static final String KEY_GAME_LOGIN_INFO = "zendanix_game_login_info";
    /** 登录信息 JSON 中的 key */
    public static final String KEY_DEVICE_ID = "cid";
    /**
     * Key for the account in the login-info JSON.
     */
    public static final String LOGIN_ACCOUNT = "login_account";

    /**
     * For example, this is TjUrls.BASE followed by "/login/auto".
     */
    public static final String AUTO_LOGIN_URL = TjUrls.BASE + "/login/auto";
    public static final String ACCOUNT_LIST_URL = TjUrls.BASE + "/login/accounts";
    public static final String LOGIN_PAGE_URL = TjUrls.BASE + "/web/login";
    public static final String USER_CENTER_URL = TjUrls.BASE + "/web/user";
    public static final String SERVICE_URL = TjUrls.BASE + "/web/service";
    public static final String LOGOUT_URL = TjUrls.BASE + "/web/logout";
}
