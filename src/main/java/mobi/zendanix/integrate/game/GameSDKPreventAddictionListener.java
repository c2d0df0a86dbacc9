/*
 * The prevent-addiction check delivers one boolean outcome through onResult.
 */
package mobi.zendanix.integrate.game;

/**
 * 防沉迷检查结果
 */
public interface GameSDKPreventAddictionListener {
    void onResult(boolean result);
}
