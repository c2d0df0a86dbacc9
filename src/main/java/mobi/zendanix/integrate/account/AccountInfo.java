/*
 * Plain holder for one account's identifiers, tokens and nickname, filled through setters.
 * hasCredentials is its only logic: true only when both coreUser and sessionToken are non-empty,
 * so an account holding just a login name or a third-party token reads as having no credentials.
 */
package mobi.zendanix.integrate.account;

import android.text.TextUtils;

public class AccountInfo {
    private String coreUser;
    private String openId;
    private String loginAccount;
    private String accountId;

    private String sessionToken;

    /**
     * The third-party pair is separate from sessionToken, and hasCredentials ignores it.
     */
    private String thirdPartyId;
    private String thirdPartyToken;

    private String nickname;

    /**
     * TextUtils.isEmpty treats null and "" alike; e.g. coreUser "u1" with a null sessionToken
     * gives false.
     */
    public boolean hasCredentials() {
        return !TextUtils.isEmpty(getCoreUser()) && !TextUtils.isEmpty(getSessionToken());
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

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getThirdPartyToken() {
        return thirdPartyToken;
    }

    public void setThirdPartyToken(String thirdPartyToken) {
        this.thirdPartyToken = thirdPartyToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
