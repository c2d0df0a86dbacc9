/*
 * Plain holder for the login type that AutoLoginRequest fills from the server answer.
 */
package mobi.zendanix.integrate.bean;

/**
 * 自动登录方式：1 直接用SDK登录，0 打开账号登录页，2 用保存的账号登录
 */
public class AutoLoginResult {

    private int loginType;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
