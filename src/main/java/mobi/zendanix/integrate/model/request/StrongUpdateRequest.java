/*
 * Parses the update answer directly, without AnswerParser. A non-zero code therefore still yields
 * an UpdateInfo, and the caller decides from status.
 */
package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.UpdateInfo;
import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * 更新检查应答：status 为应答的 code，服务器提供更新时为 "0"
 */
public class StrongUpdateRequest implements ResponseParser<UpdateInfo> {

    /**
     * 无法解析时返回 null
     */
    @Override
    public UpdateInfo parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            // Required even when the code is non-zero. Without a data object the method returns
            // null.
            JSONObject data = answer.getJSONObject("data");
            UpdateInfo info = new UpdateInfo();
            // Stored as text, so a code of 0 becomes "0".
            info.setStatus(String.valueOf(answer.optInt("code")));
            info.setVersionCode(data.optInt("version"));
            info.setDownloadUrl(data.optString("download_url"));
            info.setUpdateType(data.optString("update_type"));
            info.setTargetType(data.optString("target_type"));
            info.setContent(data.optString("content"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
