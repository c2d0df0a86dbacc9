package mobi.zendanix.integrate.crypto;

/**
 * 字符串加密解密
 */
public interface StringCipher {

    /**
     * 加密
     */
    String encrypt(String key, String value) throws Exception;

    /**
     * 解密
     */
    String decrypt(String key, String value) throws Exception;

}
