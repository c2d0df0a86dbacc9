/*
 * Finds the zip end-of-central-directory record by scanning backward from the end of the file,
 * then reads the comment stored after it. The signing-block reader also uses
 * findEndOfCentralDirectory to locate the central directory.
 */
package mobi.zendanix.integrate.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 读取 APK（zip）末尾中央目录结束记录中的注释，V1 签名的包把渠道信息写在这里
 */
public class ApkCommentReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /**
     * 中央目录结束记录的位置，找不到时为 -1
     */
    static long findEndOfCentralDirectory(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        // The record is 22 bytes plus a comment of at most 0xffff bytes, so the scan never needs
        // to look further back than that. Math.max stops it at offset 0 for small files.
        long last = Math.max(0, length - EOCD_SIZE - 0xffff);
        for (long offset = length - EOCD_SIZE; offset >= last; offset--) {
            apk.seek(offset);
            // Zip fields are little-endian while RandomAccessFile reads big-endian, so the bytes
            // are reversed.
            if (Integer.reverseBytes(apk.readInt()) != EOCD_SIGNATURE) {
                continue;
            }
            apk.seek(offset + 20);
            int commentLength = Short.reverseBytes(apk.readShort()) & 0xffff;
            // A signature match counts only if its comment length reaches exactly to the end of
            // the file, which rejects the same bytes appearing inside comment data. For length
            // 1000 and comment length 10, the match must be at offset 968.
            if (offset + EOCD_SIZE + commentLength == length) {
                return offset;
            }
        }
        return -1;
    }

    /**
     * 注释的 UTF-8 文本；没有注释时为 ""，不是 zip 文件时为 null
     */
    public static String readComment(File file) throws IOException {
        try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
            long eocd = findEndOfCentralDirectory(apk);
            if (eocd < 0) {
                return null;
            }
            apk.seek(eocd + 20);
            // The & 0xffff mask turns the signed short into 0..65535 before it sizes the array.
            byte[] comment = new byte[Short.reverseBytes(apk.readShort()) & 0xffff];
            apk.readFully(comment);
            return new String(comment, "UTF-8");
        }
    }
}
