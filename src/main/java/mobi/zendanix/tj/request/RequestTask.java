/*
 * Runs one HTTP request synchronously on the calling thread and reports the outcome to a
 * ResultCallback. execute calls doRequest, which encrypts the body with TjCrypto, sends it through
 * SdkHttpClient by GET or POST, decrypts the reply and turns it into T. It then passes that result
 * to onPostExecute. doRequest stores errorCode and errorMessage on the instance and onPostExecute
 * reads them, so one instance serves one request at a time.
 */
package mobi.zendanix.tj.request;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.tj.util.TjLogger;

import mobi.zendanix.tj.common.TjCrypto;

/**
 * 网络请求任务
 */
public class RequestTask<T> {

    public static final int MODE_GET = 1;
    public static final int MODE_POST = 2;

    private Context context;
    private int mode;
    private ResponseParser<T> parser;
    private ResultCallback<T> callback;
    private int errorCode;
    private String errorMessage;

    public RequestTask(Context context, ResponseParser<T> parser, ResultCallback<T> callback) {
        this(context, MODE_POST, parser, callback);
    }

    public RequestTask(Context context, int mode, ResponseParser<T> parser, ResultCallback<T> callback) {
        this.context = context;
        this.mode = mode;
        this.parser = parser;
        this.callback = callback;
    }

    public void execute(String... params) {
        T t = doRequest(params);
        onPostExecute(t);
    }

    /**
     * 根据参数发起一个网络请求
     */
    protected T doRequest(String... params) {

        // An empty argument list fails at once with code -1, before any network call.
        if (params.length == 0) {
            errorCode = -1;
            errorMessage = "参数错误！";
            return null;
        }

        try {
            String url = params[0];
            String postContent = "";

            // Only a list of exactly two arguments uses the second as the body; with three or more
            // the body stays empty.
            if (params.length == 2) {
                postContent = params[1];
            }

            TjLogger.log("url = " + url + "\npost = " + postContent);

            // In GET mode the body is still encrypted but is never sent.
            postContent = TjCrypto.encrypt(postContent);

            String content = "";

            if (mode == MODE_GET) {
                content = SdkHttpClient.get(url);
            } else if (mode == MODE_POST) {
                content = SdkHttpClient.post(url, postContent);
            }
            //把服务器返回的数据进行解密
            content = TjCrypto.decrypt(content);

            TjLogger.log("content:" + content);
            // An empty reply returns null without touching the error fields, so onFailure gets
            // whatever they already hold, which is 0 and null on a fresh task.
            if (!TextUtils.isEmpty(content)) {

                if (parser != null) {
                    return parser.parse(content);
                } else {
                    // With no parser the raw decrypted text is returned as T, which only fits when
                    // T is String.
                    return (T) content;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            //网络错误
            errorCode = -1;
            errorMessage = "网络错误，网络不给力";
            return null;
        }
        return null;
    }

    /**
     * 回调请求结果
     */
    protected void onPostExecute(T data) {
        // Any null result counts as failure, including a null returned by a parser.
        if (data != null) {
            callback.onSuccess(data);
        } else {
            callback.onFailure(errorCode, errorMessage);
            TjLogger.log("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
        }
    }
}
