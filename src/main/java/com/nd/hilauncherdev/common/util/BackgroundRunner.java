/*
 * Hands tasks from any thread to one static executor created when the class loads. The caller
 * returns at once and the tasks wait in submission order for the single worker.
 */
package com.nd.hilauncherdev.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务执行: runs Runnables one after another on a single daemon worker thread.
 */
public class BackgroundRunner {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BackgroundRunner");
            // Daemon, so queued or running tasks never hold the process open once the other
            // threads end.
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
