package mobi.zendanix.integrate.game;

/**
 * 欢迎页回调（暂无回调方法）
 */
public interface GameSDKWelcomeListener {
}
