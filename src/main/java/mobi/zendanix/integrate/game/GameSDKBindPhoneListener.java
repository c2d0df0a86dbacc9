/*
 * Callback interface that receives a single boolean result from a phone-binding action.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKBindPhoneListener {

	void onResult(boolean result);

}
