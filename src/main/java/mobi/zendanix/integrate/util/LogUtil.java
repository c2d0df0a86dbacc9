/*
 * Logs under Constants.TAG. debug output is controlled by the static debug flag.
 */
package mobi.zendanix.integrate.util;

import android.util.Log;

import mobi.zendanix.integrate.game.Constants;

/**
 * 游戏SDK日志。debug 为 true 时才输出 debug(String) 的内容。
 */
public class LogUtil {

    /**
     * Global and mutable, so setting it anywhere affects every later debug call.
     */
    public static boolean debug = false;

    public static void log(String message) {
        // Concatenating "" turns a null message into "null".
        Log.i(Constants.TAG, message + "");
    }

    public static void logInfo(String message) {
        Log.i(Constants.TAG, message + "");
    }

    public static void d(String message) {
        Log.d(Constants.TAG, message + "");
    }

    public static void debug(String message) {
        if (debug) {
            Log.d(Constants.TAG, message + "");
        }
    }
}
