/*
 * Maps the data object of a successful agreement answer onto AgreementInfo.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.AgreementInfo;

import org.json.JSONObject;

/**
 * 协议信息应答
 */
public class AgreementInfoParser extends AnswerParser<AgreementInfo> {

    @Override
    protected AgreementInfo read(JSONObject answer, String responseText) throws Exception {
        // getJSONObject throws when data is missing. AnswerParser catches the exception and
        // returns null, so no half-filled AgreementInfo escapes.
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
        // optJSONObject leaves this null when the key is absent or not an object.
        info.setPermissionDescriptions(data.optJSONObject("permission_descriptions"));
        return info;
    }
}
