/*
 * Application subclass that forwards its lifecycle to the GameMethod singleton: applicationPreInit
 * when the base context is attached, then applicationInit in onCreate, each after the
 * QuickSdkApplication superclass call.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
    // Application加载SDK
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the base context is already attached before preinit uses it.
        GameMethod.getInstance(base).applicationPreInit(base); // 声明周期后衔接加载
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GameMethod.getInstance(this).applicationInit(this);
    }
}
