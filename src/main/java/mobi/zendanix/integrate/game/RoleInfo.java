/*
 * A mutable bean describing a player's role, with text fields for level, VIP and area and long
 * fields for total coins and creation time. toString prints only some of the fields.
 */
package mobi.zendanix.integrate.game;

/**
 * 角色信息，roleType 为 Constants.ROLE_TYPE_* 之一
 */
public class RoleInfo {

    /**
     * A plain string; nothing here checks it against the role scene constants.
     */
    private String roleType;
    private String openId;
    private String roleId;
    private String roleName;
    /**
     * Level and VIP are text, so any numeric comparison needs parsing by the caller.
     */
    private String level;
    private String vip;
    private String areaId;
    private String area;
    private String sociaty;
    /**
     * These long fields stay 0 when never set.
     */
    private long totalCoin;
    /**
     * Stored as a long with no unit conversion; the unit is whatever the caller passes.
     */
    private long roleCreateTime;
    private String castleRank;
    private String extInfo;

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getCastleRank() {
        return castleRank;
    }

    public void setCastleRank(String castleRank) {
        this.castleRank = castleRank;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        // Includes the type, IDs, name, level, VIP, area and creation time, and leaves out openId,
        // sociaty, totalCoin, castleRank and extInfo. Null fields print as null.
        return "RoleInfo{roleType=" + roleType + ", roleId=" + roleId + ", roleName=" + roleName + ", level=" + level
                + ", vip=" + vip + ", areaId=" + areaId + ", area=" + area + ", roleCreateTime=" + roleCreateTime + "}";
    }

}
