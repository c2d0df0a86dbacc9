/*
 * Holds the SDK's shared constants and mutable static settings. The settings start at the defaults
 * shown and are replaced at run time, so anything read before loading sees the defaults. Fixed
 * keys name local storage entries and manifest meta-data, and the endpoint URLs are built once, at
 * class initialization, from TjUrls.BASE.
 */
package mobi.zendanix.integrate.game;

import mobi.zendanix.tj.util.TjUrls;

/**
 * 游戏SDK常量与运行时配置。配置项由 SdkParams.loadConfig 从 assets/data.sm 读入。
 */
public class Constants {

    public static final String TAG = "zendanix_sdk";

    /** data.sm 中的配置 */
    public static int ZENDANIX_GAME_ID = 0;
    /**
     * Numeric IDs default to 0 and string settings to empty text, so an unset value looks the same
     * as one configured as 0 or empty.
     */
    public static int ZENDANIX_PACKET_ID = 0;
    public static String SDK_ID = "";
    public static String CHANNEL_ID = "";
    public static String CHANNEL_VERSION = "";
    public static String SERIAL_ID = "";
    public static String SERIAL_VERSION = "";
    /**
     * Unlike the other string settings, this one defaults to 1 rather than empty.
     */
    public static String SUBJECT_ID = "1";
    public static String CHECK_PACKAGE = "";
    public static String PY_ID = "";

    /** 平台：1 为 Android */
    public static final int RH_SDK_PLATFORM = 1;

    /**
     * These are non-final statics filled at run time, so every reader in the process sees the
     * latest assigned value.
     */
    public static String APP_VERSION_NAME = "";
    public static int APP_VERSION_CODE = 0;
    public static String CHANNEL_SDK_VERSION = "";

    /** 屏幕方向，取值 1、2、4 */
    public static int SCREENT_ORIENT = 1;

    /** 设备号及其本地存储 key */
    public static String DEVICE_ID = "";
    /**
     * Only the storage key is fixed; DEVICE_ID holds the value itself.
     */
    public static final String STRING_DEVICE_ID = "zendanix_device_id";

    public static final String STRING_LOGIN_FAIL = "登录失败";

    /** 角色上报场景 */
    public static final String ROLE_TYPE_CREATE_ROLE = "createRole";
    public static final String ROLE_TYPE_ENTER_SERVER = "enterServer";
    public static final String ROLE_TYPE_LEVEL_UP = "levelUp";
    public static final String ROLE_TYPE_EXIT_SERVER = "exitServer";
    public static final String ROLE_TYPE_CASTLE_RANK = "castleRank";

    /** 游戏币变动 */
    public static final String KEY_GAIN_GAME_COIN = "gain_game_coin";
    public static final String KEY_CONSUM_GAME_COIN = "consume_game_coin";

    /** 协议与权限的本地存储 key */
    public static final String PERMISSIONS_CONFIRM = "zendanix_permissions_confirm";
    public static final String USER_VERSION = "zendanix_user_version";
    public static final String PRIVACY_VERSION = "zendanix_privacy_version";
    public static final String READ_AGREE_STATE = "zendanix_read_agree_state";
    public static final String AGREE_PERMISSIONS_LIST = "zendanix_agree_permissions_list";
    public static final String CANCELLATION_AUTHORITY_GRANT = "zendanix_cancellation_authority_grant";

    /** manifest meta-data 名称，值为 1 时生效 */
    public static final String SKIP_AGREE_CONTROL = "ZENDANIX_SKIP_AGREE_CONTROL";
    public static final String SKIP_PERMISSIONS_CONTROL = "ZENDANIX_SKIP_PERMISSIONS_CONTROL";
    public static final String META_FLOAT_BOX_SERVICE_ONLY = "ZENDANIX_FLOAT_BOX_SERVICE_ONLY";

    /** 客服 */
    public static final String SERVICE_TITLE = "联系客服";
    public static final String SERVICE_EMAIL = "service@zendanix.mobi";

    /**
     * A bare asset file name, with no path.
     */
    public static final String ZENDANIX_SDK_CLOSE_ICON_PNG = "close_icon.png";

    /** 接口地址，由 TjUrls.BASE 派生 */
    public static final String RH_SDK_INFO = TjUrls.BASE + "/sdk/agreement";
    /**
     * Each URL is concatenated once when the class initializes and does not change after that.
     */
    public static final String STRONG_UPDATE = TjUrls.BASE + "/sdk/strong_update";
    public static final String GET_NOTICE = TjUrls.BASE + "/sdk/notice";
    public static final String GET_ORDER_ID = TjUrls.BASE + "/pay/order";
    public static final String LOGIN_VERIFY = TjUrls.BASE + "/login/verify";
    public static final String UPLOAD_CACHE_INFO = TjUrls.BASE + "/cache/upload";
    public static final String GET_CACHE_INFO = TjUrls.BASE + "/cache/fetch";

    /** 渠道包号到打包 id 的对应 */
    public static class PackageMapping {
        public static final String PACKET_ID_MAPPING = "{\"1\":100101,\"2\":100102}";
    }

    /**
     * 代码中隐藏的字符串在此还原。这里不做解码，原样返回。
     */
    public static String decodeConstant(String value) {
        return value;
    }
}
