/*
 * Reads a JSON reply into VersionInfo, copying the data fields only when the root has a data
 * object.
 */
package mobi.zendanix.tj.response;

import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * Uses the raw ResponseParser type, so RequestTask callers receive an Object that they must cast
 * to VersionInfo.
 */
public class VersionParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parseVersionInfo(responseText);
    }

    public VersionInfo parseVersionInfo(String responseText) {
        VersionInfo versionInfo = new VersionInfo();
        // Unparsable text is only printed and still yields a non-null VersionInfo with null
        // strings and version 0.
        try {
            JSONObject rootObject = new JSONObject(responseText);
            versionInfo.setCode(rootObject.optString("code"));
            versionInfo.setMessage(rootObject.optString("message"));
            JSONObject dataObject = rootObject.optJSONObject("data");
            if (dataObject != null) {
                // optInt also converts a numeric string, so "3" becomes 3; a non-numeric value
                // gives 0.
                versionInfo.setVersion(dataObject.optInt("version"));
                versionInfo.setBaseName(dataObject.optString("base_name"));
                versionInfo.setCommonName(dataObject.optString("common_name"));
                versionInfo.setFileContent(dataObject.optString("file_content"));
                versionInfo.setValidToTime(dataObject.optString("valid_to_time"));
                versionInfo.setRemark(dataObject.optString("remark"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionInfo;
    }
}
