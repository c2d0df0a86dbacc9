/*
 * Stand-in for the Cocos engine's CocosHelper. There is no GL thread here: a task for the game
 * thread runs at once on the calling thread. setKeepScreenOn sets or clears the window flag of the
 * current CocosActivity, as the engine does.
 */
package com.cocos.lib;

import android.app.Activity;
import android.view.WindowManager;

public class CocosHelper {

    static Activity activity;

    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }

    public static void setKeepScreenOn(final boolean value) {
        final Activity current = activity;
        if (current == null) {
            return;
        }
        current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (value) {
                    current.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    current.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }
}
