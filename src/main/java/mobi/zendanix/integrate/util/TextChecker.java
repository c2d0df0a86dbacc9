package mobi.zendanix.integrate.util;

import android.webkit.URLUtil;

/**
 * 文本检查
 */
public class TextChecker {

    /**
     * null 或只有空白
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * 是 http 或 https 地址
     */
    public static boolean isValid(String url) {
        return !isEmpty(url) && URLUtil.isNetworkUrl(url.trim());
    }
}
