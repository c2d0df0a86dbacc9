/*
 * Plain mutable bag of extra event fields, with get/set pairs only. There is no constructor, so
 * strings start null, numbers 0 and flags false. It is reached through
 * ZendaNixTjEventInfo.getExtInfo, and TjCore reads only vip, which it parses to an int, and level,
 * which it passes on as text.
 */
package mobi.zendanix.tj;

/**
 * 统计事件扩展信息：角色、在线时长、异常、用户行为及支付上报字段
 */
public class ZendaNixTjExtInfo {

    private String key;
    private String content;
    /**
     * Kept as text; TjCore.onRoleRank parses it with Integer.parseInt and falls back to 0 when it
     * is null or not a plain integer, e.g. "5" gives 5 and "V5" gives 0.
     */
    private String vip;
    private String roleName;
    private String roleId;
    /**
     * Forwarded unparsed by onRoleRank to reportRoleLevel.
     */
    private String level;
    private String targetLevel;
    private String castleRank;
    private String serverId;
    private String serverName;
    private String sociaty;
    /**
     * A long, while money is an int whose range ends at 2147483647, so totalCoin can hold larger
     * totals.
     */
    private long totalCoin;
    /**
     * Online time is text, so any arithmetic on it needs parsing by the reader.
     */
    private String onlineTime;
    /**
     * TjCore.uncaughtException passes the class name and stack text straight to reportCrash, so it
     * does not fill these two fields.
     */
    private String crashType;
    private String crashContent;
    private String appId;
    /**
     * A String, unlike the event's extInfo, which holds an instance of this class, so nesting goes
     * only one level deep.
     */
    private String extInfo;
    private String userActionResult;
    private String userActionReason;
    private String userActionName;
    private String userActionPageName;
    private String userActionEventName;
    /**
     * Start and end times are strings, so durations or ordering must be computed by whoever reads
     * them.
     */
    private String userActionEventStartTime;
    private String userActionEventEndTime;
    private String userActionEventNumber;
    /**
     * The receive count and time are strings, and this class never sets them itself.
     */
    private String tjReceiveEventNumber;
    private String tjReceiveTime;
    /**
     * The only amount kept as an int; moneyReport, moneyActually and moneyOther are strings and
     * carry no numeric check.
     */
    private int money;
    private String moneyReport;
    private String moneyActually;
    private String moneyOther;
    private String orderId;
    private String payTime;
    private String account;
    private String ruleId;
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int reportStatus;
    private String reportType;
    private String reportRuleId;
    private String reportRuleName;
    private String reportReason;
    private String reportAllData;
    private String reportEvent;
    /**
     * Both flags default to false, so an ext info created on demand by getExtInfo has neither set.
     */
    private boolean reportNewRule;
    private boolean enableReportMedia;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Any string is accepted; the only parsing happens later in onRoleRank, which falls back to 0.
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTargetLevel() {
        return targetLevel;
    }

    public void setTargetLevel(String targetLevel) {
        this.targetLevel = targetLevel;
    }

    public String getCastleRank() {
        return castleRank;
    }

    public void setCastleRank(String castleRank) {
        this.castleRank = castleRank;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    /**
     * No range or sign check, so negative totals are stored as given.
     */
    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getCrashType() {
        return crashType;
    }

    public void setCrashType(String crashType) {
        this.crashType = crashType;
    }

    public String getCrashContent() {
        return crashContent;
    }

    public void setCrashContent(String crashContent) {
        this.crashContent = crashContent;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getUserActionResult() {
        return userActionResult;
    }

    public void setUserActionResult(String userActionResult) {
        this.userActionResult = userActionResult;
    }

    public String getUserActionReason() {
        return userActionReason;
    }

    public void setUserActionReason(String userActionReason) {
        this.userActionReason = userActionReason;
    }

    public String getUserActionName() {
        return userActionName;
    }

    public void setUserActionName(String userActionName) {
        this.userActionName = userActionName;
    }

    public String getUserActionPageName() {
        return userActionPageName;
    }

    public void setUserActionPageName(String userActionPageName) {
        this.userActionPageName = userActionPageName;
    }

    public String getUserActionEventName() {
        return userActionEventName;
    }

    public void setUserActionEventName(String userActionEventName) {
        this.userActionEventName = userActionEventName;
    }

    public String getUserActionEventStartTime() {
        return userActionEventStartTime;
    }

    public void setUserActionEventStartTime(String userActionEventStartTime) {
        this.userActionEventStartTime = userActionEventStartTime;
    }

    public String getUserActionEventEndTime() {
        return userActionEventEndTime;
    }

    public void setUserActionEventEndTime(String userActionEventEndTime) {
        this.userActionEventEndTime = userActionEventEndTime;
    }

    public String getUserActionEventNumber() {
        return userActionEventNumber;
    }

    public void setUserActionEventNumber(String userActionEventNumber) {
        this.userActionEventNumber = userActionEventNumber;
    }

    public String getTjReceiveEventNumber() {
        return tjReceiveEventNumber;
    }

    public void setTjReceiveEventNumber(String tjReceiveEventNumber) {
        this.tjReceiveEventNumber = tjReceiveEventNumber;
    }

    public String getTjReceiveTime() {
        return tjReceiveTime;
    }

    public void setTjReceiveTime(String tjReceiveTime) {
        this.tjReceiveTime = tjReceiveTime;
    }

    public int getMoney() {
        return money;
    }

    /**
     * No range or sign check, so negative amounts are stored as given.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public String getMoneyReport() {
        return moneyReport;
    }

    public void setMoneyReport(String moneyReport) {
        this.moneyReport = moneyReport;
    }

    public String getMoneyActually() {
        return moneyActually;
    }

    public void setMoneyActually(String moneyActually) {
        this.moneyActually = moneyActually;
    }

    public String getMoneyOther() {
        return moneyOther;
    }

    public void setMoneyOther(String moneyOther) {
        this.moneyOther = moneyOther;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    /**
     * Stored as given; this class attaches no meaning to any particular value.
     */
    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportRuleId() {
        return reportRuleId;
    }

    public void setReportRuleId(String reportRuleId) {
        this.reportRuleId = reportRuleId;
    }

    public String getReportRuleName() {
        return reportRuleName;
    }

    public void setReportRuleName(String reportRuleName) {
        this.reportRuleName = reportRuleName;
    }

    public String getReportReason() {
        return reportReason;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }

    public String getReportAllData() {
        return reportAllData;
    }

    public void setReportAllData(String reportAllData) {
        this.reportAllData = reportAllData;
    }

    public String getReportEvent() {
        return reportEvent;
    }

    public void setReportEvent(String reportEvent) {
        this.reportEvent = reportEvent;
    }

    public boolean isReportNewRule() {
        return reportNewRule;
    }

    public void setReportNewRule(boolean reportNewRule) {
        this.reportNewRule = reportNewRule;
    }

    public boolean isEnableReportMedia() {
        return enableReportMedia;
    }

    public void setEnableReportMedia(boolean enableReportMedia) {
        this.enableReportMedia = enableReportMedia;
    }
}
