package mobi.zendanix.integrate.bean.request;

import mobi.zendanix.integrate.bean.AutoLoginResult;
import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * 自动登录方式应答
 */
public class AutoLoginRequest implements ResponseParser<AutoLoginResult> {

    /**
     * 应答 code 不为 0 或无法解析时返回 null
     */
    @Override
    public AutoLoginResult parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            AutoLoginResult result = new AutoLoginResult();
            result.setLoginType(answer.getJSONObject("data").optInt("login_type"));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
