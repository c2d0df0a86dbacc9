package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.AgreementInfo;
import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * 协议信息应答
 */
public class AgreementInfoParser implements ResponseParser<AgreementInfo> {

    /**
     * 应答 code 不为 0 或无法解析时返回 null
     */
    @Override
    public AgreementInfo parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject data = answer.getJSONObject("data");
            AgreementInfo info = new AgreementInfo();
            info.setPrivacyVersion(data.optInt("privacy_version"));
            info.setUserVersion(data.optInt("user_version"));
            info.setTitle(data.optString("title"));
            info.setContent(data.optString("content"));
            info.setPermissionTitle(data.optString("permission_title"));
            info.setUserAgreementUrl(data.optString("user_agreement_url"));
            info.setPrivacyPolicyUrl(data.optString("privacy_policy_url"));
            info.setForceRead(data.optString("force_read"));
            info.setPermissionDescriptions(data.optJSONObject("permission_descriptions"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
