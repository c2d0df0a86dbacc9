/*
 * Posts a request body synchronously and judges success from the server's encrypted JSON reply; it
 * also offers a small Base64 helper.
 */
package mobi.zendanix.tj.util;

import android.util.Base64;

import mobi.zendanix.tj.common.TjCrypto;
import mobi.zendanix.tj.request.SdkHttpClient;

import org.json.JSONObject;

/**
 * 统计数据上报
 */
public class TjHttpUtil {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 发送 data，返回解密后的应答。应答 code 为 0 时回调 onSuccess，网络错误或其他应答回调 onFailure。
     */
    public static String post(String data, String url, Callback callback) {
        String response = "";
        try {
            // The reply is decrypted before parsing. An undecryptable reply becomes "", which
            // fails JSON parsing and ends in onFailure.
            response = TjCrypto.decrypt(SdkHttpClient.post(url, data));
            // A missing code counts as -1, so only an explicit 0 succeeds.
            if (new JSONObject(response).optInt("code", -1) == 0) {
                callback.onSuccess();
                return response;
            }
        } catch (Exception e) {
            TjLogger.log(url + " post error:" + e);
        }
        callback.onFailure();
        // On failure the decrypted reply is still returned, or "" if the request itself failed.
        return response;
    }

    /**
     * 按 charset 取字节后 Base64 编码（不换行）
     */
    public static String encode(String data, String charset) {
        try {
            // An unsupported charset name throws, and the result is "".
            return Base64.encodeToString(data.getBytes(charset), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
