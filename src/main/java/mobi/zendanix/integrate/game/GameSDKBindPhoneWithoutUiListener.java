/*
 * Callback interface that reports a phone-binding result as either a failure message or success.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKBindPhoneWithoutUiListener {

	void onFailed(String msg);

	void onSuccess();
}
