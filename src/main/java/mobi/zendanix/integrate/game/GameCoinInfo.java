package mobi.zendanix.integrate.game;

/**
 * 账户游戏币更新信息
 */
public class GameCoinInfo {
	/**
	 * 余额变更时间
	 */
	private long coinTime;
	
	/**
	 * 角色ID
	 */
	private String roleId;
	
	/**
	 * 变更数量
	 */
	private int coinNumber;

	/**
	 * 变更后总数量
	 */
	private long totalCoin;
	
	/**
	 * 角色名称
	 */
	private String roleName;
	
	/**
	 * 角色等级
	 */
	private String roleLevel;
	
	/**
	 * 游戏区
	 */
	private String serverId;
	
	/**
	 * 扩展字段
	 */
	private String extStr;
	
	/**
	 * VIP
	 */
	private String vip;
	
	/**
	 * 服务区名
	 */
	private String serverName;
	
	/**
	 * 所属公会
	 */
	private String sociaty;
	
	/**
	 * 获取余额变更时间
	 * @return 余额变更时间
	 */
	public long getCoinTime() {
		// The time is kept as a raw long with no unit conversion; whatever the caller set is
		// returned as is.
		return coinTime;
	}

	/**
	 * 设置余额变更时间
	 * @param coinTime 余额变更时间
	 */
	public void setCoinTime(long coinTime) {
		this.coinTime = coinTime;
	}

	/**
	 * 获取角色ID
	 * @return 角色ID
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * 设置角色ID
	 * @param roleId 角色ID
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	/**
	 * 获取变更数量
	 * @return 变更数量
	 */
	public int getCoinNumber() {
		// The change amount is an int while the total after the change is a long, so a single
		// change is limited to the int range and the total is not.
		return coinNumber;
	}

	/**
	 * 设置变更数量
	 * @param coinNumber 变更数量
	 */
	public void setCoinNumber(int coinNumber) {
		this.coinNumber = coinNumber;
	}

	/**
	 * 获取变更后总数量
	 * @return 变更后总数量
	 */
	public long getTotalCoin() {
		// Nothing here checks that totalCoin equals an earlier total plus coinNumber; the two are
		// set independently.
		return totalCoin;
	}

	/**
	 * 设置变更后总数量
	 * @param totalCoin 变更后总数量
	 */
	public void setTotalCoin(long totalCoin) {
		this.totalCoin = totalCoin;
	}

	/**
	 * 获取角色名称
	 * @return 角色名称
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * 设置角色名称
	 * @param roleName 角色名称
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * 获取角色等级
	 * @return 角色等级
	 */
	public String getRoleLevel() {
		return roleLevel;
	}

	/**
	 * 设置角色等级
	 * @param roleLevel 角色等级
	 */
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	/**
	 * 获取游戏区
	 * @return 游戏区
	 */
	public String getServerId() {
		return serverId;
	}

	/**
	 * 设置游戏区
	 * @param serverId 游戏区
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/**
	 * 获取扩展字段
	 * @return 扩展字段
	 */
	public String getExtStr() {
		return extStr;
	}

	/**
	 * 设置扩展字段
	 * @param extStr 扩展字段
	 */
	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}

	/**
	 * 获取vip
	 * @return vip
	 */
	public String getVip() {
		return vip;
	}

	/**
	 * 设置vip
	 * @param vip vip
	 */
	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * 获取区服名
	 * @return 区服名
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * 设置区服名
	 * @param serverName 区服名
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * 获取所属公会
	 * @return 所属公会
	 */
	public String getSociaty() {
		return sociaty;
	}

	/**
	 * 设置所属公会
	 * @param sociaty 所属公会
	 */
	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	@Override
	public String toString() {
		// Numbers print unquoted and strings quoted; an unset number shows 0 and an unset string
		// shows null.
		return "GameCoinInfo{" +
				"coinTime=" + coinTime +
				", roleId='" + roleId + '\'' +
				", coinNumber=" + coinNumber +
				", totalCoin=" + totalCoin +
				", roleName='" + roleName + '\'' +
				", roleLevel='" + roleLevel + '\'' +
				", serverId='" + serverId + '\'' +
				", extStr='" + extStr + '\'' +
				", vip='" + vip + '\'' +
				", serverName='" + serverName + '\'' +
				", sociaty='" + sociaty + '\'' +
				'}';
	}
}
