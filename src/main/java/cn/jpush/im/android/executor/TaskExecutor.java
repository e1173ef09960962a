/*
 * Runs submitted tasks on one background thread that the class keeps, one at a time in the order
 * they arrive.
 */
package cn.jpush.im.android.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        sExecutor.execute(task);
    }
}
