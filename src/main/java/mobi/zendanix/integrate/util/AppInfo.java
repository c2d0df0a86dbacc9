/*
 * Saves the update version and download URL from the server into LocalStorageMain under fixed
 * keys. Other code reads them back.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;

import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;

/**
 * 服务器提供的更新版本
 */
public class AppInfo {

    /**
     * Keys in the shared local storage. Changing them makes values saved earlier unreachable.
     */
    private static final String KEY_UPDATE_VERSION = "zendanix_update_version";
    private static final String KEY_UPDATE_URL = "zendanix_update_url";

    public static void saveUpdateVersion(Context context, int versionCode) {
        LocalStorageMain.getInstance(context).putInt(KEY_UPDATE_VERSION, versionCode);
    }

    public static void saveUpdateUrl(Context context, String url) {
        LocalStorageMain.getInstance(context).putString(KEY_UPDATE_URL, url);
    }
}
