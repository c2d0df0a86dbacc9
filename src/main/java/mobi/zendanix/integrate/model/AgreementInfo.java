/*
 * Carries the agreement and permission data that AgreementInfoParser reads from the data object of
 * the answer. This includes the two version numbers, the popup title and content, the two
 * agreement URLs, the force_read flag and a JSON object of permission-group explanations.
 */
package mobi.zendanix.integrate.model;

import org.json.JSONObject;

/**
 * 协议信息：协议版本、弹窗文字、协议地址与各权限组的说明（key 为 CALENDAR、CAMERA 等权限组名）
 */
public class AgreementInfo {

    /**
     * Filled with optInt, so a missing version becomes 0.
     */
    private int privacyVersion;
    private int userVersion;
    private String title;
    private String content;
    private String permissionTitle;
    private String userAgreementUrl;
    private String privacyPolicyUrl;
    /**
     * Kept as the raw string from the answer. The parser stores "" when it is missing.
     */
    private String forceRead;
    /**
     * May be null when the answer has no permission_descriptions object, because optJSONObject
     * then returns null.
     */
    private JSONObject permissionDescriptions;

    public int getPrivacyVersion() {
        return privacyVersion;
    }

    public void setPrivacyVersion(int privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public int getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(int userVersion) {
        this.userVersion = userVersion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public void setPermissionTitle(String permissionTitle) {
        this.permissionTitle = permissionTitle;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getForceRead() {
        return forceRead;
    }

    public void setForceRead(String forceRead) {
        this.forceRead = forceRead;
    }

    public JSONObject getPermissionDescriptions() {
        return permissionDescriptions;
    }

    public void setPermissionDescriptions(JSONObject permissionDescriptions) {
        this.permissionDescriptions = permissionDescriptions;
    }

    /**
     * Prints only the versions, title and forceRead. The content, URLs and permission texts are
     * left out to keep log lines short.
     */
    @Override
    public String toString() {
        return "AgreementInfo{privacyVersion=" + privacyVersion + ", userVersion=" + userVersion + ", title=" + title
                + ", forceRead=" + forceRead + "}";
    }

}
