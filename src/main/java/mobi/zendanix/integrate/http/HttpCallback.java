/*
 * Callback contract for SDK HTTP requests, with a parsed result or an error code and message.
 */
package mobi.zendanix.integrate.http;

/**
 * 请求结果回调，在主线程调用
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFailed(int errorCode, String errorMsg);
}
