package mobi.zendanix.integrate.game;

/**
 * 联运开发请求信息
 */
public class DevelopRequestInfo {

	/**
	 * 区名称
	 */
	private String name;
	
	/**
	 * 其它参数1
	 */
	private String param1;
	
	/**
	 * 其它参数2
	 */
	private String param2;
	
	/**
	 * 其它参数3
	 */
	private String param3;
	
	/**
	 * 其它参数
	 */
	private String extInfo;
	
	/**
	 * 获取区名称
	 * @return 区名称
	 */
	public String getName() {
		// Getters return the stored value unchanged, with no trimming or default, so each may be
		// null until its setter runs.
		return name;
	}

	/**
	 * 设置区名称
	 * @param name 区名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 其它参数1
	 * @return 其它参数1
	 */
	public String getParam1() {
		return param1;
	}

	/**
	 * 其它参数1
	 * @param param1 其它参数1
	 */
	public void setParam1(String param1) {
		this.param1 = param1;
	}

	/**
	 * 其它参数2
	 * @return 其它参数2
	 */
	public String getParam2() {
		return param2;
	}

	/**
	 * 其它参数2
	 * @param param2 其它参数2
	 */
	public void setParam2(String param2) {
		this.param2 = param2;
	}

	/**
	 * 其它参数3
	 * @return 其它参数3
	 */
	public String getParam3() {
		return param3;
	}

	/**
	 * 其它参数3
	 * @param param3 其它参数3
	 */
	public void setParam3(String param3) {
		this.param3 = param3;
	}

	/**
	 * 获取扩展信息
	 * @return 扩展信息
	 */
	public String getExtInfo() {
		return extInfo;
	}

	/**
	 * 设置扩展信息
	 * @param extInfo 扩展信息
	 */
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	/**
	 * Lists every field in declaration order. A null field prints as the text null inside the
	 * quotes, so an unset value and the string "null" look the same.
	 */
	@Override
	public String toString() {
		return "DevelopRequestInfo{" +
				"name='" + name + '\'' +
				", param1='" + param1 + '\'' +
				", param2='" + param2 + '\'' +
				", param3='" + param3 + '\'' +
				", extInfo='" + extInfo + '\'' +
				'}';
	}
}
