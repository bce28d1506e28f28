/*
 * Runs Task objects on a shared fixed pool and posts their outcome to the main thread through one
 * Handler. executeByCpu submits a task and keeps its Future on it, so cancel can later interrupt
 * that Future. The worker, the main thread and cancel all share the task's settled flag, so at
 * most one of onSuccess, onFail and onCancel runs for a task.
 */
package com.calsavan.keytechcloud.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs tasks on a pool sized to the CPU count and hands their outcome back on the main thread.
 */
public final class ThreadUtils {
    /**
     * The pool has one thread more than the processor count, for example nine threads on eight
     * cores, and all tasks share it.
     */
    private static final ExecutorService CPU_POOL =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static <T> void executeByCpu(Task<T> task) {
        // The Future is kept so that cancel can interrupt the running thread.
        task.future = CPU_POOL.submit(task);
    }

    /** Stops the task: its thread is interrupted and onCancel runs instead of onSuccess/onFail. */
    public static void cancel(Task<?> task) {
        // Whichever of cancel and the posted result first turns settled from false to true wins. A
        // task that is already settled is left alone.
        if (task == null || !task.settled.compareAndSet(false, true)) {
            return;
        }
        task.canceled = true;
        if (task.future != null) {
            task.future.cancel(true);
        }
        MAIN.post(task::onCancel);
    }

    public abstract static class Task<T> implements Runnable {
        private volatile boolean canceled;
        private volatile Future<?> future;
        private final AtomicBoolean settled = new AtomicBoolean();

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        @Override
        public void run() {
            try {
                final T result = doInBackground();
                if (!canceled) {
                    MAIN.post(() -> {
                        if (settled.compareAndSet(false, true)) {
                            onSuccess(result);
                        }
                    });
                }
            } catch (final Throwable t) {
                // When cancel's interrupt makes doInBackground throw, canceled is already true, so
                // the throw is not reported to onFail.
                if (!canceled) {
                    MAIN.post(() -> {
                        if (settled.compareAndSet(false, true)) {
                            onFail(t);
                        }
                    });
                }
            }
        }
    }
}
