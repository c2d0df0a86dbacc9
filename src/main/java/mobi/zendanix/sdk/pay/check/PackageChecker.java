/*
 * Asks the server which payment path the current package should use. It sends a JSON body to
 * CHECK_URL through HttpRequestTask, without a loading dialog. It reads status, subject_id,
 * pay_target and pay_extra from data. Every outcome, success or failure, ends in exactly one
 * callback.onResult on the main thread.
 */
package mobi.zendanix.sdk.pay.check;

import android.app.Activity;

import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.model.parser.AnswerParser;
import mobi.zendanix.sdk.pay.check.result.CheckResult;
import mobi.zendanix.tj.util.TjUrls;

import org.json.JSONObject;

/**
 * 支付前向服务器检查当前包的支付方式
 */
public class PackageChecker {

    /**
     * Built once at class load from TjUrls.BASE.
     */
    public static final String CHECK_URL = TjUrls.BASE + "/pay/check";

    /**
     * 检查失败时按 status 1（渠道支付）回调
     */
    public static void check(Activity activity, int type, int gameId, int packetId, String account,
                             String channelLabel, String version, final CheckCallback callback) {
        JSONObject body = new JSONObject();
        // JSONObject.put only throws for a null key or a non-finite number, so the body is filled
        // in practice. Any such exception is only logged.
        try {
            // Callers pass a CheckType value such as CHECK_PACKAGE, which is 1.
            body.put("type", type);
            body.put("game_id", gameId);
            body.put("package_id", packetId);
            body.put("core_user", account);
            body.put("channel_label", channelLabel);
            body.put("sdk_version", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new HttpRequestTask<CheckResult>(activity, null, new AnswerParser<CheckResult>() {
            @Override
            protected CheckResult read(JSONObject answer, String responseText) throws Exception {
                JSONObject data = answer.getJSONObject("data");
                CheckResult result = new CheckResult();
                // A missing status defaults to 1, the same as the failure path. A missing
                // pay_target or pay_extra comes through as "".
                result.setStatus(data.optInt("status", 1));
                result.setSubjectId(data.optString("subject_id"));
                result.setPayTarget(data.optString("pay_target"));
                result.setPayExtra(data.optString("pay_extra"));
                return result;
            }
        }, new HttpCallback<CheckResult>() {
            @Override
            public void onSuccess(CheckResult result) {
                callback.onResult(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // The server error code and message are dropped. The caller sees only a default
                // CheckResult.
                callback.onResult(new CheckResult());
            }
        }).execute(CHECK_URL, body.toString());
    }
}
