/*
 * Stand-in for the TapDB analytics SDK that TapdbSDK drives. Nothing is sent: it logs each call
 * and keeps the current user, server, name and level.
 */
package analytics;

import android.content.Context;
import android.util.Log;

public class SdkLogger {

    public static String clientId;
    public static String user;
    public static String server;
    public static String name;
    public static int level;

    public static void preInit() {
        Log.d("SdkLogger", "preInit");
    }

    public static void init(Context context, String id, String channel, String version) {
        clientId = id;
        Log.d("SdkLogger", "init " + id + " " + channel + " " + version);
    }

    public static void setUser(String userId) {
        user = userId;
        Log.d("SdkLogger", "user " + userId);
    }

    public static void clearUser() {
        user = null;
        Log.d("SdkLogger", "clearUser");
    }

    public static void setServer(String value) {
        server = value;
        Log.d("SdkLogger", "server " + value);
    }

    public static void setName(String value) {
        name = value;
        Log.d("SdkLogger", "name " + value);
    }

    public static void setLevel(int value) {
        level = value;
        Log.d("SdkLogger", "level " + value);
    }
}
