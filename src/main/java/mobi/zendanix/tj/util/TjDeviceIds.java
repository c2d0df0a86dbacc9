/*
 * Carries device identifiers and hardware, OS, network and screen details as a plain mutable bean
 * with no validation. TjDeviceInfoUtil.collect creates and fills one. Until a setter runs, the
 * strings are null and the numbers are 0.
 */
package mobi.zendanix.tj.util;

/**
 * 设备标识与设备信息。统计SDK、公共请求参数和游戏SDK的请求都用这一份。
 */
public class TjDeviceIds {

    /**
     * Stays null when the telephony service is missing or when reading it throws in collect.
     */
    private String imei;
    private String imsi;
    /**
     * collect always sets this to "".
     */
    private String mac;
    /**
     * Copied unchanged from Settings.Secure, so it may be null.
     */
    private String androidId;
    private String serialNumber;
    private String brand;
    private String model;
    /**
     * Total memory in bytes from ActivityManager.MemoryInfo.totalMem, or 0 when no ActivityManager
     * is available.
     */
    private long ram;
    private String carrierName;
    /**
     * Holds the Build.VERSION.SDK_INT level; osVersionRelease holds the release string.
     */
    private int osVersion;
    private String osVersionRelease;
    /**
     * collect always sets this to 1.
     */
    private int platform;
    /**
     * One of "none", "wifi" or "mobile", as produced by collect.
     */
    private String networkType;
    /**
     * Pixel size from the display metrics, so it follows the current orientation.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * collect does not set gameId or packageId, so both stay 0 unless a caller supplies them.
     */
    private int gameId;
    private int packageId;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getRam() {
        return ram;
    }

    public void setRam(long ram) {
        this.ram = ram;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersionRelease() {
        return osVersionRelease;
    }

    public void setOsVersionRelease(String osVersionRelease) {
        this.osVersionRelease = osVersionRelease;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }
}
