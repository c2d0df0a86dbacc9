/*
 * Callback interface for an SMS request: success, a failure message, or an image-verification URL.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKSmsListener {
	void onSuccess();

	void onFailed(String msg);

	void onImageVerify(String url);

}
