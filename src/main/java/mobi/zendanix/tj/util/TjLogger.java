package mobi.zendanix.tj.util;

import android.util.Log;

/**
 * 统计SDK日志，debugEnabled 为 true 时输出
 */
public class TjLogger {

    /**
     * This flag is public and mutable, so any code can switch logging on or off at runtime.
     */
    public static boolean debugEnabled = false;

    public static void log(String message) {
        if (debugEnabled) {
            // Appending "" turns a null message into the text "null".
            Log.d("zendanix_tj", message + "");
        }
    }
}
