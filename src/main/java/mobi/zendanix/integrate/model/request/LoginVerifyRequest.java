/*
 * Copies the data fields of a successful login-verification answer into LoginResult.
 */
package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.model.parser.AnswerParser;

import org.json.JSONObject;

/**
 * 登录校验应答，结果为 LoginResult
 */
public class LoginVerifyRequest extends AnswerParser<LoginResult> {

    @Override
    protected LoginResult read(JSONObject answer, String responseText) throws Exception {
        // A missing data object throws, and AnswerParser turns that into null.
        JSONObject data = answer.getJSONObject("data");
        LoginResult result = new LoginResult();
        result.setCoreUser(data.optString("core_user"));
        result.setLoginAccount(data.optString("login_account"));
        result.setOpenId(data.optString("open_id"));
        result.setSessionId(data.optString("session_id"));
        result.setChannelOpenId(data.optString("channel_open_id"));
        result.setChannelToken(data.optString("channel_token"));
        result.setDoubtableId(data.optString("doubtable_id"));
        // optBoolean reads true, or the string "true", as true. Anything else, or a missing key,
        // gives false.
        result.setRegister(data.optBoolean("is_register"));
        return result;
    }
}
