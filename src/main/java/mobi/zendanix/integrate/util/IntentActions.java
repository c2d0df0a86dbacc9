package mobi.zendanix.integrate.util;

/**
 * SDK 页面的 Intent action，manifest 中对应的 Activity 声明同名 action
 */
public class IntentActions {

    /**
     * 1 为网页
     */
    public static String action(int page) {
        return "mobi.zendanix.integrate.action.PAGE_" + page;
    }
}
