/*
 * Installs a process-wide uncaught-exception handler that first reports the crash through
 * ZendaNixTjSdk and then passes the same thread and throwable to the handler that was the default
 * before it. initPreHandler can be called again with new arguments; the statistics handler it
 * replaces is dropped, and its saved predecessor is reused.
 */
package mobi.zendanix.tj.core.crash;

import android.content.Context;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;

/**
 * 未捕获异常处理：先作为 crash 事件上报，再交给之前的处理器
 */
public class TjExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final ZendaNixTjEventInfo tjInfo;
    /**
     * Handler that was the default when the first statistics handler was installed; it may be
     * null.
     */
    private final Thread.UncaughtExceptionHandler previous;

    private TjExceptionHandler(Context context, ZendaNixTjEventInfo tjInfo, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.tjInfo = tjInfo;
        this.previous = previous;
    }

    /**
     * 安装为默认处理器。再次调用时替换已安装的统计处理器，而不是层层包裹。
     */
    public static void initPreHandler(Context context, ZendaNixTjEventInfo tjInfo) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof TjExceptionHandler) {
            current = ((TjExceptionHandler) current).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new TjExceptionHandler(context, tjInfo, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Reporting exceptions are caught here so the earlier handler still runs, and it runs
            // last so the report is attempted before that handler takes over.
            ZendaNixTjSdk.uncaughtException(context, tjInfo, thread, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
