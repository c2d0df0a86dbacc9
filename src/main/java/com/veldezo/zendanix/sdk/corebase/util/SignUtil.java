/*
 * Fingerprints the app's own signing certificate: reads the package signatures from
 * PackageManager, hashes the first one and formats the digest as colon-separated uppercase hex.
 * Any exception, including an unknown algorithm name, is logged and yields an empty string.
 */
package com.veldezo.zendanix.sdk.corebase.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 应用签名
 */
public class SignUtil {

    /**
     * 签名证书按 algorithm（为空时 MD5）计算的摘要，大写十六进制、以冒号分隔，如 "AB:CD:EF"；
     * 取不到签名时返回 ""
     */
    public static String getSignature(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed when several are present.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance(TextUtils.isEmpty(algorithm) ? "MD5" : algorithm)
                    .digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The separator goes before every byte except the first, so there is no trailing
                // colon.
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // b & 0xff widens the byte to 0..255, so each byte prints as exactly two digits,
                // e.g. -85 becomes AB; MD5 gives 16 pairs.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            CoreLog.e("getSignature: " + e);
            return "";
        }
    }
}
