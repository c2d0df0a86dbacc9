/*
 * Reads a bundled asset file into one UTF-8 string through the context's AssetManager, turning any
 * failure into an empty string so callers need no exception handling.
 */
package mobi.zendanix.tj.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 assets 中的文件
 */
public class TjAssetStore {

    /**
     * 以 UTF-8 读取整个文件；文件不存在或读取失败时返回 ""
     */
    public static String read(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // Decoding happens once over all collected bytes, so a multi-byte character split
            // across two 1024-byte reads still comes out whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
