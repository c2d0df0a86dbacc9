/*
 * Runs tasks on a shared cached pool that creates threads as needed, so tasks may overlap and
 * finish in any order.
 */
package mobi.zendanix.tj.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池，任务并行执行
 */
public class TjExecutor {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
