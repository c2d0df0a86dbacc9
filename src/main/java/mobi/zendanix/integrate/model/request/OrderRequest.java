package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * 下单应答
 */
public class OrderRequest implements ResponseParser<OrderInfo> {

    /**
     * 应答 code 不为 0 或无法解析时返回 null
     */
    @Override
    public OrderInfo parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            OrderInfo info = new OrderInfo();
            info.setOrderId(answer.getJSONObject("data").getString("order_id"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
