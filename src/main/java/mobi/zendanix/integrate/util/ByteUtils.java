/*
 * Converts text to UTF-8 bytes. A null text throws NullPointerException.
 */
package mobi.zendanix.integrate.util;

import java.nio.charset.StandardCharsets;

/**
 * 字节工具
 */
public class ByteUtils {

    /**
     * 文本的 UTF-8 字节
     */
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
