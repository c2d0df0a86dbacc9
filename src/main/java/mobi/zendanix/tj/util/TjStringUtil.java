/*
 * Hashes text to an MD5 hex string and converts byte arrays to lowercase hex.
 */
package mobi.zendanix.tj.util;

import java.security.MessageDigest;

/**
 * 字符串工具
 */
public class TjStringUtil {

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制
     */
    public static String hash(String text) {
        try {
            // Null is hashed as "". The 16-byte digest becomes 32 hex characters.
            return toHex(MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes positive: byte -1 prints "ff" rather than
            // sign-extended digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
