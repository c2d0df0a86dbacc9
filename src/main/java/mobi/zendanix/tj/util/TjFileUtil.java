/*
 * Reads and writes UTF-8 text files in the app's private files directory, and uploads a text log
 * as a zipped, encoded body. upload appends the new data, zips the whole log, keeps a copy of the
 * zip and posts it through TjHttpUtil.post; it truncates the log only when the server confirms.
 * TjHttpUtil.post runs the request and its callbacks on the calling thread, and upload is static
 * synchronized. One upload therefore holds the class lock through the network call, and other
 * uploads wait.
 */
package mobi.zendanix.tj.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 应用私有目录中的文件读写，以及行为日志的压缩上报
 */
public class TjFileUtil {

    /**
     * 文件不存在或读取失败时返回 ""
     */
    public static String readFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean writeFile(Context context, String fileName, String data) {
        return write(new File(context.getFilesDir(), fileName), data, false);
    }

    /**
     * append true adds to the end of the file; false replaces the whole file, which is how writing
     * "" empties the log.
     */
    private static boolean write(File file, String data, boolean append) {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把 data 追加到文本日志，将整个日志压缩为 zip 并编码（"hex" 为十六进制，其余为 Base64）后上报，
     * 上报成功后清空日志。日志为空时不上报。
     */
    public static synchronized String upload(Context context, String logName, String zipName, String data,
                                             boolean isGameLog, String url, String encoding, final TjHttpUtil.Callback callback) {
        final File log = new File(context.getFilesDir(), logName);
        // data must not be null; passing "" uploads what the log already holds. On "write fail"
        // and "empty" the callback is never invoked.
        if (!data.isEmpty() && !write(log, data, true)) {
            return "write fail";
        }
        String content = readFile(context, logName);
        if (content.isEmpty()) {
            return "empty";
        }
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
                zip.putNextEntry(new ZipEntry(logName));
                zip.write(content.getBytes("UTF-8"));
                zip.closeEntry();
            }
            byte[] bytes = zipped.toByteArray();
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), zipName))) {
                out.write(bytes);
            }
            // Any encoding other than "hex", including null, selects Base64 without line breaks.
            // Hex doubles the body to two characters per byte.
            String body = "hex".equals(encoding) ? TjStringUtil.toHex(bytes) : android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
            return TjHttpUtil.post(body, url, new TjHttpUtil.Callback() {
                @Override
                public void onSuccess() {
                    // On failure the log is left intact, so the next upload sends the old entries
                    // together with the new ones.
                    write(log, "", false);
                    callback.onSuccess();
                }

                @Override
                public void onFailure() {
                    callback.onFailure();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
            return "zip fail";
        }
    }
}
