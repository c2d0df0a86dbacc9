/*
 * Base for server commands: execute turns the parameter object into JSON with Gson, refuses to
 * send when login is required and session_id is empty, and then posts the body to getUrl() through
 * HttpRequestTask. The response type is read from the subclass's generic superclass, so a concrete
 * command must extend ApiCommand directly with concrete type arguments or the cast in execute
 * fails. Loading and tag are per-instance settings that take effect only if set before execute.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldezo.zendanix.sdk.corebase.callback.ResultCallback;
import com.veldezo.zendanix.sdk.corebase.util.CoreLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.ui.dialog.LoadingDialog;
import mobi.zendanix.support.annotations.Keep;
import mobi.zendanix.tj.request.ResponseParser;

/**
 * 一个接口命令：P 为请求参数（按 @SerializedName 的名字转为 JSON 发送），R 为应答。R 为 String 时
 * 直接交回应答文本，否则按 JSON 读入 R；R 为 ApiResult 且 code 不为 0 时按失败回调，带服务器的信息。
 * 回调都在主线程。
 */
public abstract class ApiCommand<P, R> {

    /**
     * code starts at -1 because Gson keeps the constructor default, so a response with no code
     * field ends as onFailure(-1, message).
     */
    @Keep
    public static class ApiResult {
        public int code = -1;
        public String message;
    }

    /**
     * One shared Gson instance serves both request bodies and responses.
     */
    private static final Gson gson = new Gson();

    /**
     * Off by default, so no loading dialog appears unless setLoading(true) is called before
     * execute.
     */
    private boolean loading;
    private String loadingMessage;
    /**
     * Used only in log lines; when unset they print "null".
     */
    private String tag;

    protected abstract String getUrl();

    /**
     * 需要登录的命令在参数中没有 session_id 时不发送，直接失败
     */
    protected boolean requiresLogin() {
        return true;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void execute(Context context, P params, final ResultCallback<R> callback) {
        // Field names come from @SerializedName, so the params class must map its session field to
        // the JSON name session_id for the check below; null params serialize to JsonNull and
        // getAsJsonObject throws.
        JsonObject body = gson.toJsonTree(params).getAsJsonObject();
        // Default Gson drops null fields, so a null session shows up here as a missing element.
        JsonElement session = body.get("session_id");
        // Failing here means no network call and no dialog; the callback runs at once on the
        // caller's thread with code -1.
        if (requiresLogin() && (session == null || TextUtils.isEmpty(session.getAsString()))) {
            CoreLog.e(tag + " not logged in");
            callback.onFailure(-1, "请先登录");
            return;
        }
        // Index 1 is R; for a class declared as extends ApiCommand<Foo.Params, Foo.Results> this
        // yields Foo.Results.
        final Type resultType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        ResponseParser<R> parser = new ResponseParser<R>() {
            @SuppressWarnings("unchecked")
            @Override
            public R parse(String responseText) {
                // A String result skips Gson entirely; any other type is mapped with fromJson,
                // which throws on malformed JSON.
                return resultType == String.class ? (R) responseText : gson.fromJson(responseText, resultType);
            }
        };
        // Otherwise null is passed in place of a dialog.
        LoadingDialog loadingDialog = loading ? new LoadingDialog(context, loadingMessage) : null;
        new HttpRequestTask<R>(context, loadingDialog, parser, new HttpCallback<R>() {
            @Override
            public void onSuccess(R result) {
                // Only ApiResult responses are checked: code 0 is success, and any other code,
                // including the default -1, becomes a failure carrying the server's code and
                // message; String and other types always count as success.
                if (result instanceof ApiResult && ((ApiResult) result).code != 0) {
                    callback.onFailure(((ApiResult) result).code, ((ApiResult) result).message);
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        }).execute(getUrl(), body.toString());
        // Logged right after the request is started, not when it completes.
        CoreLog.toLog(tag + " " + getUrl());
    }
}
