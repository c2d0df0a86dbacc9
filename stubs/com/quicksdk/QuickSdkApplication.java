/*
 * Stand-in for the channel SDK's Application class (com.quicksdk.QuickSdkApplication). The
 * channel SDK is not part of this project; this is a plain Application that logs its start.
 */
package com.quicksdk;

import android.app.Application;
import android.util.Log;

public class QuickSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("QuickSdk", "application created");
    }
}
