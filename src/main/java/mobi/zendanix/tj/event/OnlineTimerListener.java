package mobi.zendanix.tj.event;

/**
 * 在线计时回调
 */
public interface OnlineTimerListener {
    /**
     * 计时结束，timeout 为总时长（秒）
     */
    void onTimeout(long timeout);

    /**
     * 每个周期一次，seconds 为已计时的秒数
     */
    void onTick(long seconds);
}
