/*
 * Reads a JSON reply into a BaseResponse, taking code and message from the root and params from
 * data.params when both objects exist.
 */
package mobi.zendanix.tj.response;

import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * Implements the raw ResponseParser type, so RequestTask hands callers an Object that they must
 * cast to BaseResponse.
 */
public class BaseResponseParser implements ResponseParser {
    @Override
    public Object parse(String responseText) {
        return parseBaseResponse(responseText);
    }

    public BaseResponse parseBaseResponse(String responseText) {
        BaseResponse baseResponse = new BaseResponse();
        // Unparsable text is only printed and still returns an object with every field null, so
        // RequestTask reports it as a success.
        try {
            JSONObject rootObject = new JSONObject(responseText);
            // optString gives "" for a missing key, so once parsing succeeds code and message are
            // empty rather than null.
            baseResponse.setCode(rootObject.optString("code"));
            baseResponse.setMessage(rootObject.optString("message"));
            JSONObject dataObject = rootObject.optJSONObject("data");
            if (dataObject != null) {
                JSONObject paramsObj = dataObject.optJSONObject("params");
                if (paramsObj != null) {
                    baseResponse.setParams(paramsObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResponse;
    }
}
