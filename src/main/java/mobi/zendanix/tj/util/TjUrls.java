/*
 * Derives every statistics endpoint from one base address that is fixed when the class loads.
 */
package mobi.zendanix.tj.util;

/**
 * 服务器地址。SDK 的所有服务器地址都由 BASE 派生，BASE 取自系统属性 zendanix.server。
 */
public class TjUrls {

    /**
     * The system property is read once, so setting it after this class loads has no effect.
     */
    public static final String BASE = System.getProperty("zendanix.server", "http://127.0.0.1:18080");

    public static class Endpoints {
        public static final String eventEndpoint = BASE + "/tj/event";
        public static final String userActionEndpoint = BASE + "/tj/user_action";
        public static final String gameLogEndpoint = BASE + "/tj/game_log";
    }
}
