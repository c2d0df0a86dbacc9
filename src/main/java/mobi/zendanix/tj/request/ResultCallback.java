package mobi.zendanix.tj.request;

/**
 * RequestTask calls exactly one of these per execute, synchronously on the caller's thread.
 */
public abstract interface ResultCallback<T> {

    /**
     * 请求成功
     */
    public abstract void onSuccess(T data);

    /**
     * 请求失败
     *
     * @param errorCode    错误代码
     * @param errorMessage 错误信息
     */
    public abstract void onFailure(int errorCode, String errorMessage);
}
