/*
 * Generic code and message pair, filled by UploadCacheRequest from the top level of an answer.
 */
package mobi.zendanix.integrate.model;

/**
 * 接口的一般结果
 */
public class GameResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
