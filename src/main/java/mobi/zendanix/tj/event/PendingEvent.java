/*
 * Holds one cached event that is waiting to be sent: its cache key, its encrypted payload and a
 * status code.
 */
package mobi.zendanix.tj.event;

/**
 * 缓存中待发送的一条事件：缓存 key、加密后的数据和状态（0 为可发送）
 */
public class PendingEvent {

    private String key = "";
    private String data = "";
    /**
     * Starts at -1, so a new entry is not sendable until its status is set to 0.
     */
    private int status = -1;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
