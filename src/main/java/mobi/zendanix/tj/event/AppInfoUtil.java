/*
 * Answers whether an SDK id or channel id is in the fixed sets that use separate channel
 * statistics, and reads the app's own version name.
 */
package mobi.zendanix.tj.event;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * 应用与渠道信息
 */
public class AppInfoUtil {

    /**
     * 走独立渠道统计（广告渠道与行为上报）的 SDK id 与渠道 id
     */
    private static final List<String> OVERSEAS_SDK_IDS = Arrays.asList("1", "8");
    private static final List<String> OVERSEAS_CHANNEL_IDS = Arrays.asList("57");

    /**
     * This is an exact string match: null, or a padded id such as " 8", returns false.
     */
    public static boolean isOverseasSdkId(String sdkId) {
        return OVERSEAS_SDK_IDS.contains(sdkId);
    }

    public static boolean isOverseasChannelId(String channelId) {
        return OVERSEAS_CHANNEL_IDS.contains(channelId);
    }

    /**
     * 取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 fetch only the basic PackageInfo for this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
