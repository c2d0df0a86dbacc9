package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.NoticeInfo;
import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告应答
 */
public class NoticeRequest implements ResponseParser<NoticeInfo> {

    /**
     * 应答 code 不为 0 或无法解析时返回 null
     */
    @Override
    public NoticeInfo parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            if (answer.optInt("code", -1) != 0) {
                return null;
            }
            JSONArray notices = answer.getJSONObject("data").getJSONArray("notices");
            NoticeInfo info = new NoticeInfo();
            for (int i = 0; i < notices.length(); i++) {
                NoticeInfo.NoticeItem item = new NoticeInfo.NoticeItem();
                item.setUrl(notices.getJSONObject(i).optString("url"));
                item.setContent(notices.getJSONObject(i).optString("content"));
                info.getNotices().add(item);
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
