/*
 * Stand-in for the Cocos service wrapper (com.cocos.service.SDKWrapper), which forwards the
 * activity's lifecycle to the engine's service plug-ins. No plug-ins exist here: it logs each lifecycle call.
 */
package com.cocos.service;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class SDKWrapper {

    private static final SDKWrapper instance = new SDKWrapper();
    public static SDKWrapper shared() {
        return instance;
    }

    public void init(Activity activity) {
        log("init " + activity.getClass().getSimpleName());
    }

    private void log(String call) {
        Log.d("SDKWrapper", call);
    }

    public void onResume() { log("onResume"); }
    public void onPause() { log("onPause"); }
    public void onDestroy() { log("onDestroy"); }
    public void onStart() { log("onStart"); }
    public void onRestart() { log("onRestart"); }
    public void onStop() { log("onStop"); }
    public void onBackPressed() { log("onBackPressed"); }
    public void onLowMemory() { log("onLowMemory"); }
    /**
     * The result code and intent are dropped, while the real wrapper passes them on to each loaded
     * service plug-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult " + requestCode); }
    public void onNewIntent(Intent intent) { log("onNewIntent"); }
    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }
    public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }
    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }
}
