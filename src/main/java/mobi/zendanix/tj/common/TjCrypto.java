/*
 * Wraps one shared AesCipher and a fixed key so every caller encrypts and decrypts strings the
 * same way, mapping each failure to an empty string.
 */
package mobi.zendanix.tj.common;

import mobi.zendanix.integrate.crypto.AesCipher;

/**
 * SDK 的字符串加解密：AES，16 字节密钥，结果为 Base64。用于缓存值、统计事件与接口的请求和应答。
 */
public class TjCrypto {

    private static final String KEY = "Zdx7Sdk0Cache5Ky";

    private static final AesCipher cipher = new AesCipher();

    /**
     * 失败时返回 ""
     */
    public static String encrypt(String value) {
        try {
            return cipher.encrypt(KEY, value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 空串与无法解密的内容返回 ""
     */
    public static String decrypt(String value) {
        // Null or empty input returns "" without touching the cipher, so callers cannot tell a
        // missing value from one that failed to decrypt.
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            return cipher.decrypt(KEY, value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
