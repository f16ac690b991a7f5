/*
 * Lazily creates one shared instance under a class lock. cancelAll calls shutdownNow on any
 * current pool, which interrupts running tasks and drops queued ones, then clears the pool so a
 * repeated call does nothing.
 */
package com.dalrolix.furong.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的线程池, 退出应用时全部取消
 */
public class TaskManager {

    private static TaskManager instance;

    private ExecutorService executor;

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public synchronized void cancelAll() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
