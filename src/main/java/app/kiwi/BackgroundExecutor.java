/*
 * Runs submitted tasks on one shared cached pool, resized so that five core threads stay alive
 * once started and at most 100 run at once; past that, the pool's direct hand-off rejects new
 * tasks.
 */
package app.kiwi;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class BackgroundExecutor {

    private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    static {
        executor.setCorePoolSize(5);
        executor.setMaximumPoolSize(100);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
