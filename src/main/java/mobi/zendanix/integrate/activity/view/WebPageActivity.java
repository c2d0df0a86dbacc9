/*
 * Hosts one full-screen WebView, builds its start address from intent extras and exposes two
 * JavaScript-callable methods to the page. The page ends the flow through result, which turns its
 * JSON into a result Intent and finishes, or through close, which finishes without setting a
 * result. Back presses first step back through the page history.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.zendanix.integrate.game.UserInfo;

import org.json.JSONObject;

/**
 * SDK 网页（登录、用户中心、客服、注销、支付）。地址为 extra url 加上 extra data，以及不为空的 extra channel_label、
 * account_list 参数。网页通过 ZendanixSdk.result(json) 返回结果（结果码为 extra result_code，默认 511），通过 ZendanixSdk.close() 关闭。
 */
public class WebPageActivity extends Activity {

    /**
     * The result code used when the launching intent has no result_code extra.
     */
    public static final int RESULT_LOGIN = 511;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String data = getIntent().getStringExtra("data");
        if (data != null && !data.isEmpty()) {
            // data is appended unchanged when the url already has a query or data does not start
            // with &; otherwise its leading & becomes ?. For example, a/b with &x=1 gives a/b?x=1,
            // while a/b?k=v with &x=1 gives a/b?k=v&x=1.
            url = url + (url.contains("?") || !data.startsWith("&") ? data : "?" + data.substring(1));
        }
        // Only non-empty extras are added, each value URI-encoded, using ? for the first query
        // parameter and & after that.
        for (String name : new String[]{"channel_label", "account_list"}) {
            String value = getIntent().getStringExtra(name);
            if (value != null && !value.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + name + "=" + Uri.encode(value);
            }
        }
        webView = new WebView(this);
        // JavaScript must be on for the page to call the methods registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Registers this activity itself, so the page reaches result and close through this
        // object.
        webView.addJavascriptInterface(this, "ZendanixSdk");
        setContentView(webView);
        webView.loadUrl(url);
    }

    /**
     * json 中的 code、error_code、error_msg、cid、is_register、doubtable_id 原样放入结果；login_account 与
     * session_id 组成 UserInfo，放在 user_info_key 中
     */
    @JavascriptInterface
    public void result(String json) {
        Intent data = new Intent();
        try {
            JSONObject result = new JSONObject(json);
            // Missing numeric codes default to -1, and optString returns an empty string for
            // missing text fields.
            data.putExtra("code", result.optInt("code", -1));
            data.putExtra("error_code", result.optInt("error_code", -1));
            data.putExtra("error_msg", result.optString("error_msg"));
            data.putExtra("cid", result.optString("cid"));
            // The extra keys isRegister and doubtableId differ from the JSON names is_register and
            // doubtable_id, so readers of the result must use the extra keys.
            data.putExtra("isRegister", result.optBoolean("is_register"));
            data.putExtra("doubtableId", result.optString("doubtable_id"));
            UserInfo userInfo = new UserInfo();
            userInfo.setLoginAccount(result.optString("login_account"));
            userInfo.setSessionId(result.optString("session_id"));
            data.putExtra("user_info_key", userInfo);
        } catch (Exception e) {
            data.putExtra("code", -1);
            data.putExtra("error_msg", "页面返回的结果无法解析");
        }
        // Both paths finish with the intent's result_code, or 511 when none was given.
        setResult(getIntent().getIntExtra("result_code", RESULT_LOGIN), data);
        finish();
    }

    @JavascriptInterface
    public void close() {
        // Finishes without calling setResult, so the caller gets the default cancelled result.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (getIntent().getBooleanExtra("close", true)) {
            super.onBackPressed();
        }
    }
}
