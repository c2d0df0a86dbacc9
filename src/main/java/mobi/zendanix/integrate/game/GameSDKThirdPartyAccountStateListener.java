/*
 * Callback interface that reports a third-party account state as a boolean, or a failure message.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKThirdPartyAccountStateListener {

	void onSuccess(boolean result);

	void onFailed(String msg);

}
