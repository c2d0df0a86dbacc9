/*
 * Mutable holder for one in-game event. The caller fills it through setters.
 * ZendaNixTjSdk.tjGameEvent hands it to TjManager.reportGameEvent, but only once the SDK is
 * initialized. ZendaNixTjSdk.buildGameEventJson copies its fields into a one-element JSON array.
 * No field is checked or defaulted. org.json removes a key whose value is put as null, so a null
 * getter leaves its key out of that JSON.
 */
package mobi.zendanix.tj;

/**
 * 游戏内事件信息
 */
public class ZendaNixTjGameInfo {

    /**
     * cpGameId and category go at the top level of the event object as cp_game_id and category.
     */
    private String cpGameId;
    private String category;
    /**
     * eventTime, eventName, eventAccess and eventAccessSign are nested under the event key with
     * snake_case names.
     */
    private String eventTime;
    private String eventName;
    private String eventAccess;
    private String eventAccessSign;
    /**
     * ip through cpGameVersion are written into the data object after the ext-info fields. A
     * non-null roleId or gameServer therefore replaces role_id or game_server from the event info.
     * A null one removes that key.
     */
    private String ip;
    private String language;
    private String hotfixVersion;
    private String platformId;
    private String smUserId;
    private String roleId;
    private String gameServer;
    private String gameKey;
    private String cpGameVersion;
    private String extInfo;

    public String getCpGameId() {
        return cpGameId;
    }

    public void setCpGameId(String cpGameId) {
        this.cpGameId = cpGameId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventAccess() {
        return eventAccess;
    }

    public void setEventAccess(String eventAccess) {
        this.eventAccess = eventAccess;
    }

    public String getEventAccessSign() {
        return eventAccessSign;
    }

    public void setEventAccessSign(String eventAccessSign) {
        this.eventAccessSign = eventAccessSign;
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

    public String getHotfixVersion() {
        return hotfixVersion;
    }

    public void setHotfixVersion(String hotfixVersion) {
        this.hotfixVersion = hotfixVersion;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getSmUserId() {
        return smUserId;
    }

    public void setSmUserId(String smUserId) {
        this.smUserId = smUserId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getCpGameVersion() {
        return cpGameVersion;
    }

    public void setCpGameVersion(String cpGameVersion) {
        this.cpGameVersion = cpGameVersion;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
