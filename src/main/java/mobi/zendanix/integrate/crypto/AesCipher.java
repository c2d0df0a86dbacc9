/*
 * Turns a string into single-line, unpadded Base64 text with AES and back again, using a key
 * string that must convert to exactly 16 bytes. Both directions return null when the key or the
 * value is null. Otherwise they throw from the key-length check or from the cipher.
 */
package mobi.zendanix.integrate.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.integrate.util.ByteUtils;

/**
 * AES字符串加解密
 */
public class AesCipher implements StringCipher {

    @Override
    public String encrypt(String key, String value) throws Exception {
        if (key == null || value == null) {
            return null;
        }

        byte[] bytes = ByteUtils.toBytes(key);
        // Only a 16-byte key, which is AES-128, is accepted. Any other length is rejected before a
        // cipher is created.
        if (bytes.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }

        SecretKeySpec skeySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // The plaintext is encoded as UTF-8 and encrypted with the provider's default
        // transformation for plain "AES".
        byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));

        // The output has no '=' padding and no line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String key, String value) throws Exception {
        if (key == null || value == null) {
            return null;
        }

        byte[] keyBytes = ByteUtils.toBytes(key);
        if (keyBytes.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        // Decodes with the same flags encrypt used. A different key, or text not produced by
        // encrypt, makes doFinal throw or give wrong bytes.
        byte[] bytes = Base64.decode(value, Base64.NO_CLOSE | Base64.NO_PADDING | Base64.NO_WRAP);
        byte[] original = cipher.doFinal(bytes);
        return new String(original, "UTF-8");
    }

}
