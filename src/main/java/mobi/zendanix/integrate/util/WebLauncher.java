/*
 * Starts the SDK web page Activity with the URL, close flag, channel label and the current account
 * list as extras.
 */
package mobi.zendanix.integrate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开SDK网页。从 Activity 打开时以请求码 911 等待结果，网页以结果码 511 返回登录结果。
 */
public class WebLauncher {

    /**
     * Callers match on this in onActivityResult. It must differ from PayLauncher's 910.
     */
    public static final int REQUEST_CODE = 911;

    /**
     * 账号登录页显示的已保存账号列表（JSON 数组文本）
     */
    public static String accountList = "";

    /**
     * close is passed through as an extra. The page decides what it does with it.
     */
    public static void open(Context context, String url, boolean close, String channelLabel) {
        Intent intent = new Intent(IntentActions.action(1));
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", url);
        intent.putExtra("close", close);
        intent.putExtra("channel_label", channelLabel);
        // Reads the static value at call time, so it must be set before open to reach the page.
        intent.putExtra("account_list", accountList);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            // startActivity from a Context that is not an Activity needs NEW_TASK. No result can
            // come back on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
