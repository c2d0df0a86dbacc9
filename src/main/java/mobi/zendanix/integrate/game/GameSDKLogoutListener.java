/*
 * Logout reports success, or failure with an error code and message.
 */
package mobi.zendanix.integrate.game;

/**
 * 登出结果
 */
public interface GameSDKLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(int errorCode, String errorMsg);
}
