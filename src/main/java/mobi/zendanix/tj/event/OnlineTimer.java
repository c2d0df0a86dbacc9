/*
 * Runs a daemon timer that reports the elapsed online time to a listener every 300 seconds. start
 * replaces any running timer and stop cancels it, and both are synchronized on the instance.
 */
package mobi.zendanix.tj.event;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 在线计时：开始后每个周期回调一次 onTick，直到 stop
 */
public class OnlineTimer {

    public static final long PERIOD_SECONDS = 300;

    private Timer timer;

    public synchronized void start(final OnlineTimerListener listener) {
        stop();
        timer = new Timer("tj-online", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            // The counter lives in the task, so each start begins again from zero: ticks report
            // 300, 600, 900 and so on.
            private long seconds = 0;

            @Override
            public void run() {
                seconds += PERIOD_SECONDS;
                // onTick runs on the timer's own thread, not on the main thread.
                listener.onTick(seconds);
            }
        }, PERIOD_SECONDS * 1000, PERIOD_SECONDS * 1000);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
