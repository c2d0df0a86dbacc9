package mobi.zendanix.integrate.model.request;

import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * 缓存获取应答：结果为应答原文，缓存的各项在其顶层
 */
public class CacheInfoRequest implements ResponseParser<String> {

    /**
     * 应答 code 不为 0 或无法解析时返回 null
     */
    @Override
    public String parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            return responseText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
