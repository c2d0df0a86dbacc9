/*
 * Builds NoticeInfo from the notices array inside data, keeping the server order.
 */
package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.NoticeInfo;
import mobi.zendanix.integrate.model.parser.AnswerParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告应答
 */
public class NoticeRequest extends AnswerParser<NoticeInfo> {

    @Override
    protected NoticeInfo read(JSONObject answer, String responseText) throws Exception {
        // If either key is missing, this throws and the whole parse gives null rather than an
        // empty list.
        JSONArray notices = answer.getJSONObject("data").getJSONArray("notices");
        NoticeInfo info = new NoticeInfo();
        for (int i = 0; i < notices.length(); i++) {
            NoticeInfo.NoticeItem item = new NoticeInfo.NoticeItem();
            // Items without url or content get "" through optString.
            item.setUrl(notices.getJSONObject(i).optString("url"));
            item.setContent(notices.getJSONObject(i).optString("content"));
            info.getNotices().add(item);
        }
        return info;
    }
}
