/*
 * Ordered list of notices, each with a URL and content, built by NoticeRequest.
 */
package mobi.zendanix.integrate.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
public class NoticeInfo {

    public static class NoticeItem {
        private String url;
        private String content;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Starts as an empty list so NoticeRequest can add to it directly. setNotices replaces the
     * list as given.
     */
    private List<NoticeItem> notices = new ArrayList<>();

    public List<NoticeItem> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeItem> notices) {
        this.notices = notices;
    }
}
