/*
 * Wraps the code and message of a successful cache-upload answer.
 */
package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.GameResult;
import mobi.zendanix.integrate.model.parser.AnswerParser;

import org.json.JSONObject;

/**
 * 缓存上传应答
 */
public class UploadCacheRequest extends AnswerParser<GameResult> {

    @Override
    protected GameResult read(JSONObject answer, String responseText) throws Exception {
        GameResult result = new GameResult();
        // read runs only when the code is 0, so this is always 0 here.
        result.setCode(answer.optInt("code"));
        result.setMessage(answer.optString("message"));
        return result;
    }
}
