/*
 * A plain mutable bean for one in-game event. Every field is a String that starts as null and is
 * read and written only through its getter and setter. There is no validation, default or
 * formatting.
 */
package mobi.zendanix.integrate.game;

/**
 * 游戏内事件
 */
public class EventInfo {

    private String eventName;
    /**
     * Stored as text, so the time format is whatever the caller supplies; nothing here parses it.
     */
    private String eventTime;
    private String cpGameId;
    private String cpGameVersion;
    private String hotfixVersion;
    private String userId;
    private String roleId;
    private String gameServerId;
    private String gameKey;
    /**
     * Held exactly as the caller supplies it; this class neither looks up nor checks the address.
     */
    private String ip;
    private String language;
    /**
     * Free-form text with no structure enforced here, unlike PayInfo, whose ext is a JSONObject.
     */
    private String extInfo;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getCpGameId() {
        return cpGameId;
    }

    public void setCpGameId(String cpGameId) {
        this.cpGameId = cpGameId;
    }

    public String getCpGameVersion() {
        return cpGameVersion;
    }

    public void setCpGameVersion(String cpGameVersion) {
        this.cpGameVersion = cpGameVersion;
    }

    public String getHotfixVersion() {
        return hotfixVersion;
    }

    public void setHotfixVersion(String hotfixVersion) {
        this.hotfixVersion = hotfixVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
