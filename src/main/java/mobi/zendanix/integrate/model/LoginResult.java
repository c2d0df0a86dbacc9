/*
 * Holds the login-verification data that LoginVerifyRequest copies from the data object of the
 * answer. This covers the account, core user, open ids, session, channel token, doubtable_id and
 * the register flag. Missing string fields arrive as "" through optString.
 */
package mobi.zendanix.integrate.model;

/**
 * 登录校验结果
 */
public class LoginResult {

    private String loginAccount;
    private String coreUser;
    private String openId;
    private String sessionId;
    private String channelOpenId;
    private String channelToken;
    private String doubtableId;
    /**
     * LoginVerifyRequest never sets this, so it stays null unless other code assigns it.
     */
    private String deviceId;
    /**
     * Read from is_register; a missing key gives false.
     */
    private boolean register;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChannelOpenId() {
        return channelOpenId;
    }

    public void setChannelOpenId(String channelOpenId) {
        this.channelOpenId = channelOpenId;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getDoubtableId() {
        return doubtableId;
    }

    public void setDoubtableId(String doubtableId) {
        this.doubtableId = doubtableId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }
}
