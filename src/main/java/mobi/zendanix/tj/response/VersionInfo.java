/*
 * Holds a version reply as filled by VersionParser: code and message from the root, and version,
 * base name, common name, file content, valid-to time and remark from the data object. Every value
 * is kept as received; validToTime stays a plain string that nothing here parses or checks.
 * VersionParser does not set extraInfo.
 */
package mobi.zendanix.tj.response;

public class VersionInfo {
    private String code;
    private String message;

    /**
     * 扩展信息
     */
    private String extraInfo;


    /**
     * 0 when data is absent or has no integer version, because the parser uses optInt with its
     * default.
     */
    private int version;
    private String baseName;
    private String commonName;
    /**
     * Empty when data exists without file_content, and null when data itself is absent.
     */
    private String fileContent;
    private String validToTime;
    private String remark;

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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getValidToTime() {
        return validToTime;
    }

    public void setValidToTime(String validToTime) {
        this.validToTime = validToTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
