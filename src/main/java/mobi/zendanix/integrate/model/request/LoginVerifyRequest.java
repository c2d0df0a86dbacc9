package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * 登录校验应答，结果为 LoginResult
 */
public class LoginVerifyRequest implements ResponseParser<Object> {

    /**
     * 应答 code 不为 0 或无法解析时返回 null
     */
    @Override
    public Object parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject data = answer.getJSONObject("data");
            LoginResult result = new LoginResult();
            result.setCoreUser(data.optString("core_user"));
            result.setLoginAccount(data.optString("login_account"));
            result.setOpenId(data.optString("open_id"));
            result.setSessionId(data.optString("session_id"));
            result.setChannelOpenId(data.optString("channel_open_id"));
            result.setChannelToken(data.optString("channel_token"));
            result.setDoubtableId(data.optString("doubtable_id"));
            result.setRegister(data.optBoolean("is_register"));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
