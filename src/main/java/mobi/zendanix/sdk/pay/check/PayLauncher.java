/*
 * Opens the SDK web page for payment and turns the result Intent into calls on
 * GameSDKPaymentListener. launch and handleActivityResult are used as a pair around
 * onActivityResult.
 */
package mobi.zendanix.sdk.pay.check;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.util.IntentActions;

/**
 * 在支付页面支付：以请求码 910 打开网页，页面以结果码 512 返回，data 中 code 为 0 成功、1 取消，其余为失败
 */
public class PayLauncher {

    /**
     * Must differ from WebLauncher's 911 so onActivityResult can tell the two pages apart.
     */
    public static final int REQUEST_CODE = 910;
    public static final int RESULT_CODE = 512;

    public static void launch(Activity activity, String payTarget, String params, String payExtra) {
        Intent intent = new Intent(IntentActions.action(1));
        intent.setPackage(activity.getPackageName());
        intent.putExtra("url", Uri.parse(payTarget).buildUpon().appendQueryParameter("pay_extra", payExtra).build().toString());
        // params is percent-encoded and prefixed with "&params=", ready to be appended to form
        // data.
        intent.putExtra("data", "&params=" + Uri.encode(params));
        // Tells the page which result code to finish with.
        intent.putExtra("result_code", RESULT_CODE);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Looks only at the data extras. requestCode and resultCode are not checked, so the caller
     * must route only this request's result here, with a non-null data.
     */
    public static void handleActivityResult(GameSDKPaymentListener listener, int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }
        // A missing code reads as -1 and is handled as a failure.
        int code = data.getIntExtra("code", -1);
        if (code == 0) {
            listener.onPaySuccess();
        } else if (code == 1) {
            listener.onPayCancel();
        } else {
            // error_code falls back to code. With code 2 and no error_code, the listener receives
            // 2 and error_msg, which may be null.
            listener.onPayFailed(data.getIntExtra("error_code", code), data.getStringExtra("error_msg"));
        }
    }
}
