package mobi.zendanix.integrate.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mobi.zendanix.integrate.ui.dialog.LoadingDialog;
import mobi.zendanix.tj.request.RequestTask;
import mobi.zendanix.tj.request.ResponseParser;
import mobi.zendanix.tj.request.ResultCallback;
import mobi.zendanix.tj.util.TjExecutor;

/**
 * 游戏SDK的网络请求：在后台发送（请求与应答按 RequestTask 的方式加解密），用 parser 解析应答，
 * 在主线程回调。传入 LoadingDialog 时，请求期间显示它。
 */
public class HttpRequestTask<T> extends RequestTask<T> {

    private final LoadingDialog loadingDialog;

    public HttpRequestTask(Context context, LoadingDialog loadingDialog, ResponseParser<T> parser,
                           final InitCallback2<T> callback) {
        super(context, parser, new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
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
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        TjExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = doRequest(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
