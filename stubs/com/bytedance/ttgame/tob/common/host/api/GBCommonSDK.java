/*
 * Stand-in for the Douyin game SDK entry (GBCommonSDK). Nothing is reported: calls are logged,
 * init answers success through its callback, and getService hands out the data-link stand-in.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;

public class GBCommonSDK {

    public static void onCreate(Context context) {
        Log.d("GBCommonSDK", "onCreate");
    }

    public static void init(Activity activity, InitCallback callback, InitConfig config) {
        Log.d("GBCommonSDK", "init " + config.getPackageChannel());
        callback.onSuccess();
    }

    public static void setGameActivity(Activity activity) {
        Log.d("GBCommonSDK", "gameActivity " + activity);
    }

    public static boolean handleOpenURL(String url) {
        Log.d("GBCommonSDK", "openURL " + url);
        return url != null;
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(DataLinkReportService.getInstance());
    }
}
