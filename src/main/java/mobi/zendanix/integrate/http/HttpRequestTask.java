/*
 * Wraps RequestTask so the parsing and failure reporting of a request run in two steps. The
 * wrapping parser checks the raw answer for a non-zero code before handing it to the caller's
 * parser. The wrapping callback then prefers that server code and message over the generic error.
 * The optional LoadingDialog is shown before work starts and dismissed on the main thread just
 * before the result is delivered.
 */
package mobi.zendanix.integrate.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mobi.zendanix.integrate.ui.dialog.LoadingDialog;
import mobi.zendanix.tj.request.RequestTask;
import mobi.zendanix.tj.request.ResponseParser;
import mobi.zendanix.tj.request.ResultCallback;
import mobi.zendanix.tj.util.TjExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK的网络请求：在后台发送（请求与应答按 RequestTask 的方式加解密），用 parser 解析应答，
 * 在主线程回调。传入 LoadingDialog 时，请求期间显示它。
 */
public class HttpRequestTask<T> extends RequestTask<T> {

    /**
     * May be null; every show or dismiss call checks for that first.
     */
    private final LoadingDialog loadingDialog;

    public HttpRequestTask(Context context, LoadingDialog loadingDialog, ResponseParser<T> parser,
                           HttpCallback<T> callback) {
        // The one-element array is the state shared between the wrapping parser and the wrapping
        // callback of this task.
        this(context, loadingDialog, parser, callback, new JSONObject[1]);
    }

    /**
     * refused[0] 保存服务器拒绝的应答（code 不为 0），失败时把它的 code 与 message 交给回调
     */
    private HttpRequestTask(Context context, LoadingDialog loadingDialog, final ResponseParser<T> parser,
                            final HttpCallback<T> callback, final JSONObject[] refused) {
        super(context, new ResponseParser<T>() {
            @Override
            public T parse(String responseText) {
                try {
                    JSONObject answer = new JSONObject(responseText);
                    // A missing code counts as 0, so it is not refused. For
                    // {"code":1003,"message":"expired"} the answer is kept. Each parse overwrites
                    // the slot, so an earlier answer cannot leak in.
                    refused[0] = answer.optInt("code", 0) != 0 ? answer : null;
                } catch (JSONException notAnAnswer) {
                    refused[0] = null;
                }
                return parser.parse(responseText);
            }
        }, new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (refused[0] != null) {
                    // With the answer above, the callback receives 1003 and "expired" instead of
                    // the generic error code and message.
                    callback.onFailed(refused[0].optInt("code"), refused[0].optString("message"));
                } else {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
        this.loadingDialog = loadingDialog;
    }

    /**
     * params 为 url 与请求内容
     */
    @Override
    public void execute(final String... params) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Created on the calling thread but bound to the main looper, so the post below always
        // lands on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        TjExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // doRequest runs on the TjExecutor thread, off the UI thread.
                final T result = doRequest(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            // Dismissed before onPostExecute, so the dialog is gone by the time
                            // callbacks open any new UI.
                            loadingDialog.dismiss();
                        }
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
