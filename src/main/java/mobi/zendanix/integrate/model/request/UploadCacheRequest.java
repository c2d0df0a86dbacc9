package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.GameResult;
import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * 缓存上传应答
 */
public class UploadCacheRequest implements ResponseParser<GameResult> {

    /**
     * 应答 code 不为 0 或无法解析时返回 null
     */
    @Override
    public GameResult parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            GameResult result = new GameResult();
            result.setCode(answer.optInt("code"));
            result.setMessage(answer.optString("message"));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
