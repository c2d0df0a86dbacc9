/*
 * Carries the common fields of a server reply as filled by BaseResponseParser: code and message as
 * strings, and params taken from the data object. extraInfo has accessors, but the parser leaves
 * it null.
 */
package mobi.zendanix.tj.response;

import org.json.JSONObject;

public class BaseResponse {

    private String code;
    private String message;

    /**
     * 扩展信息
     */
    private String extraInfo;

    /**
     * Stays null unless the reply holds data.params as a JSON object.
     */
    private JSONObject params;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
