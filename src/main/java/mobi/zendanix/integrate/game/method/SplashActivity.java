/*
 * Splash screen that shows the SDK privacy dialog on first run and remembers agreement in local
 * storage. Once agreed, it starts the game's main activity by intent action; declining sends the
 * user home and ends the process.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    private boolean agreed = false;
    /**
     * Local storage key for the stored agreement flag, which defaults to false when absent.
     */
    private final String agreeKey = "quicksdk_agree_to_game";

    @Override
    public void onSplashStop() {
        agreed = LocalStorageMain.getInstance(getApplicationContext()).getBoolean(agreeKey, false);
        if (agreed) {
            launchMainActivity();
        }else {
            Sdk.getInstance().showPrivace(this, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    // Saved before launching so later starts skip the dialog.
                    LocalStorageMain.getInstance(getApplicationContext()).putBoolean(agreeKey, true);
                    launchMainActivity();
                }

                @Override
                public void onFailed(Object... objects) {
                    // On decline, go to the home screen, finish this activity, then kill the
                    // process so the app does not stay running.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    try {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }catch (Exception e){
                       e.printStackTrace();
                    }
                }
            });
        }
    }

    private void launchMainActivity() {
        final Intent intent = new Intent();
        // Resolved by action within this app's own package, so only an activity of this app
        // declaring that action is started.
        intent.setAction("com.zendanix.channel.splash.MAIN");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

}
