/*
 * Reports SDK initialization as success, or as failure with an error code and message.
 */
package mobi.zendanix.integrate.game;

/**
 * SDK 初始化结果
 */
public interface GameSDKInitListener {
    void onInitSuccess();

    void onInitFailed(int errorCode, String errorMsg);
}
