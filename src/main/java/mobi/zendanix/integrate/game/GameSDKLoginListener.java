/*
 * Login reports one of three outcomes, and only success carries a UserInfo.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录结果
 */
public interface GameSDKLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int errorCode, String errorMsg);

    void onLoginCancel();
}
