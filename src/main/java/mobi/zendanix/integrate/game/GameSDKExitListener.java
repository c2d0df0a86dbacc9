/*
 * The two outcomes of an exit request, each with a code and message: the user confirmed or
 * cancelled.
 */
package mobi.zendanix.integrate.game;

/**
 * 退出结果：确认退出或取消
 */
public interface GameSDKExitListener {
    void onExit(int code, String msg);

    void onCancel(int code, String msg);
}
