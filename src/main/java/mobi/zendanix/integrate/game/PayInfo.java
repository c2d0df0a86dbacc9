/*
 * A mutable bean handed to the pay call that bundles the amount, coin conversion, product, order
 * IDs, extension data and the paying role. Values are stored exactly as given, with no checks: int
 * fields default to 0 and object fields to null.
 */
package mobi.zendanix.integrate.game;

import org.json.JSONObject;

/**
 * 支付信息：金额（元）、游戏币比例与名称、商品、CP 订单号、扩展信息与角色
 */
public class PayInfo {

    /**
     * An int here, while RoleInfo and EventInfo hold server or area IDs as strings.
     */
    private int gameServerId;
    private String cpOrderId;
    /**
     * Held as an int, so fractional amounts cannot be stored.
     */
    private int totalFee;
    private int ratio;
    private String coinName;
    private String productId;
    private String productName;
    private String appId;
    /**
     * The setter stores the caller's JSONObject reference, so later changes to that object show
     * through getExt.
     */
    private JSONObject ext;
    /**
     * Also stored by reference, so changing the RoleInfo after setting it changes what this
     * PayInfo holds.
     */
    private RoleInfo roleInfo;

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
