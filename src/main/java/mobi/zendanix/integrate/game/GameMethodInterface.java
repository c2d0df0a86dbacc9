/*
 * Declares the calls a game makes into the SDK: Activity lifecycle forwarding, result and intent
 * forwarding, login, logout, payment, exit, role and game-coin reports, UI toggles and version
 * queries. All but four methods return void, so those calls give back no outcome through their
 * return value.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏调用的SDK方法：生命周期、登录、支付、登出、退出与角色上报
 */
public interface GameMethodInterface {

    /**
     * Takes a Context rather than an Activity, so it can be called before any Activity exists.
     */
    void applicationInit(Context context);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    /**
     * The parameters mirror Activity.onActivityResult, so the game can forward its own callback
     * unchanged.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, PayInfo payInfo);

    void exit(Activity activity);

    void saveRoleInfo(Activity activity, RoleInfo roleInfo);

    void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

    void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

    void showFloatButton(Activity activity, boolean hidden);

    void checkPreventAddiction(Activity activity, boolean show);

    /**
     * The only declared method that returns a boolean.
     */
    boolean checkGameCommunity(Activity activity, boolean hidden);

    void getGameCommunity(Activity activity);

    String getChannelLabel();

    String getVersion();

    String getZendanixVersion();
}
