/*
 * Callback interface that reports a third-party account binding as either a failure message or
 * success.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKBindThirdPartyAccountListener {
	void onFailed(String msg);

	void onSuccess();
}
