/*
 * Payment callbacks for success, failure and cancel, plus a finish callback that carries a code
 * and message.
 */
package mobi.zendanix.integrate.game;

/**
 * 支付结果
 */
public interface GameSDKPaymentListener {
    void onPaySuccess();

    void onPayFailed(int errorCode, String errorMsg);

    void onPayCancel();

    void onPayFinished(int errorCode, String errorMsg);
}
