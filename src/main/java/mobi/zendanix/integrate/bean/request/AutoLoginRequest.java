/*
 * Turns an auto-login answer into an AutoLoginResult by reading login_type from the answer's data
 * object.
 */
package mobi.zendanix.integrate.bean.request;

import mobi.zendanix.integrate.bean.AutoLoginResult;
import mobi.zendanix.integrate.model.parser.AnswerParser;

import org.json.JSONObject;

/**
 * 自动登录方式应答
 */
public class AutoLoginRequest extends AnswerParser<AutoLoginResult> {

    @Override
    protected AutoLoginResult read(JSONObject answer, String responseText) throws Exception {
        AutoLoginResult result = new AutoLoginResult();
        // getJSONObject throws if data is missing or is not an object, so read fails; optInt gives
        // 0 for an absent login_type.
        result.setLoginType(answer.getJSONObject("data").optInt("login_type"));
        return result;
    }
}
