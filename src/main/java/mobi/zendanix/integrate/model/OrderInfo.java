/*
 * Order id that the server returns, passed to the channel pay call.
 */
package mobi.zendanix.integrate.model;

/**
 * 服务器生成的订单
 */
public class OrderInfo {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
