package mobi.zendanix.integrate.game;

/**
 * 渠道开发接口回调（暂无回调方法）
 */
public interface GameSDKDevelopListener {
}
