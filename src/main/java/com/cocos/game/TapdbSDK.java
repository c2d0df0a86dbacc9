/*
 * Process-wide wrapper around the SdkLogger analytics client. init reads the client id, channel
 * and version from JSON, runs preInit then init, and only then marks the wrapper open. Every
 * setter and clearUser checks that flag, so calls made before init or after a failed init do
 * nothing.
 */
package com.cocos.game;

import android.content.Context;
import android.util.Log;

import analytics.SdkLogger;

import org.json.JSONObject;

public class TapdbSDK {
    private boolean _isOpen = false;

    private abstract static class SingletonHolder { //延时加载，保证线程安全
        static final TapdbSDK instance = new TapdbSDK();
    }

    // 获取TapdbSDK实例
    public static TapdbSDK getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context, JSONObject params) {
        try {
            Log.d("java", "initTapdb: " + params.toString());

            String client_id = params.getString("client_id");
            String channel =  params.getString("channel");
            String version = params.getString("version");
            // The is_cn value is discarded, but getInt still throws if it is absent or
            // non-numeric, which aborts init before SdkLogger is touched.
            params.getInt("is_cn");

            SdkLogger.preInit();

            SdkLogger.init(context, client_id, channel, version);

            _isOpen = true;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clearUser() {
        if (_isOpen) {
            SdkLogger.clearUser();
        }
    }

    public void setLevel(int level) {
        if (_isOpen) {
            SdkLogger.setLevel(level);
        }
    }
    public void setName(String name) {
        if (_isOpen && name != null) {
            SdkLogger.setName(name);
        }
    }

    public void setServer(String server) {
        if (_isOpen) {
            SdkLogger.setServer(server);
        }
    }

    public void setUser(String userId) {
        if (_isOpen && userId != null) {
            SdkLogger.setUser(userId);
        }
    }

}
