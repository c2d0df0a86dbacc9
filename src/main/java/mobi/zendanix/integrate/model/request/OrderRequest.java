/*
 * Reads the order id of a successful order answer.
 */
package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.model.parser.AnswerParser;

import org.json.JSONObject;

/**
 * 下单应答
 */
public class OrderRequest extends AnswerParser<OrderInfo> {

    @Override
    protected OrderInfo read(JSONObject answer, String responseText) throws Exception {
        OrderInfo info = new OrderInfo();
        // getString throws when order_id is absent, so the parse gives null instead of an
        // OrderInfo with a null id.
        info.setOrderId(answer.getJSONObject("data").getString("order_id"));
        return info;
    }
}
