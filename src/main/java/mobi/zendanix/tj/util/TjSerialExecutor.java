/*
 * Runs tasks one at a time on a single shared background thread in submission order, so a slow
 * task delays all later ones.
 */
package mobi.zendanix.tj.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单个后台线程，任务按提交顺序逐个执行
 */
public class TjSerialExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
