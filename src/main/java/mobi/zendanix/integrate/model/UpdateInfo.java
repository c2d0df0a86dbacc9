/*
 * Update-check data built by StrongUpdateRequest. It holds the answer code as the string status,
 * then the version, the download URL, the update and target types and the text from the data
 * object. Missing strings arrive as "" and a missing version as 0.
 */
package mobi.zendanix.integrate.model;

/**
 * 更新检查结果。status 为 "0" 表示服务器提供了更新；updateType "2" 为可暂不更新的弱更新
 */
public class UpdateInfo {

    private String status;
    /**
     * From the version key of data.
     */
    private int versionCode;
    private String downloadUrl;
    private String updateType;
    private String targetType;
    private String content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
