/*
 * Holds the account, session id and channel label of a logged-in user. It is Serializable so it
 * can be passed inside an Intent.
 */
package mobi.zendanix.integrate.game;

import java.io.Serializable;

/**
 * 登录成功的用户，可放入 Intent 传递
 */
public class UserInfo implements Serializable {

    /**
     * Java serialization uses this fixed UID to match the stream to the class, so Intent extras
     * stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String loginAccount;
    private String sessionId;
    private String channelLabel;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChannelLabel() {
        return channelLabel;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }
}
