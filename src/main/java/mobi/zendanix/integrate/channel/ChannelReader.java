/*
 * Looks up one id in the APK signing block and decodes its value as UTF-8. It returns null when
 * the block or id is missing or anything throws.
 */
package mobi.zendanix.integrate.channel;

import java.io.File;
import java.util.Map;

/**
 * 读取写在 APK 签名块中的渠道信息（V2 签名的包）
 */
public class ChannelReader {

    /**
     * 签名块中 blockId 项的 UTF-8 文本，没有时为 null
     */
    public static String readChannelInfo(File apk, int blockId) {
        try {
            Map<Integer, byte[]> entries = ApkSigningDetector.readSigningBlock(apk);
            byte[] value = entries == null ? null : entries.get(blockId);
            return value == null ? null : new String(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
