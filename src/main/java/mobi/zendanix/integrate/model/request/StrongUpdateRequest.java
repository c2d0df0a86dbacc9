package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.UpdateInfo;
import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * 更新检查应答。没有更新时应答 code 不为 0
 */
public class StrongUpdateRequest implements ResponseParser<UpdateInfo> {

    /**
     * 应答 code 不为 0 或无法解析时返回 null
     */
    @Override
    public UpdateInfo parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject data = answer.getJSONObject("data");
            UpdateInfo info = new UpdateInfo();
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
