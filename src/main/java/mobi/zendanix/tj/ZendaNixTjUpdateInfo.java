/*
 * Carries one update that ZendaNixTjSdk.updateTjInfo passes unchanged to TjCore.updateTjInfo. Its
 * four plain string fields have no checks or defaults.
 */
package mobi.zendanix.tj;

/**
 * 插运营更新数据：媒体参数（JSON，各广告渠道从中读取配置）与云端设备标识
 */
public class ZendaNixTjUpdateInfo {

    private String mediaParam;
    /**
     * ZendaNixTjSdk.setDeviceKey, setImei and setOAID also write cloud identifiers of these three
     * kinds directly into TjManager, without this object.
     */
    private String cloudDeviceKey;
    private String cloudImei;
    private String cloudMsaOAID;

    public String getMediaParam() {
        return mediaParam;
    }

    public void setMediaParam(String mediaParam) {
        this.mediaParam = mediaParam;
    }

    public String getCloudDeviceKey() {
        return cloudDeviceKey;
    }

    public void setCloudDeviceKey(String cloudDeviceKey) {
        this.cloudDeviceKey = cloudDeviceKey;
    }

    public String getCloudImei() {
        return cloudImei;
    }

    public void setCloudImei(String cloudImei) {
        this.cloudImei = cloudImei;
    }

    public String getCloudMsaOAID() {
        return cloudMsaOAID;
    }

    public void setCloudMsaOAID(String cloudMsaOAID) {
        this.cloudMsaOAID = cloudMsaOAID;
    }
}
