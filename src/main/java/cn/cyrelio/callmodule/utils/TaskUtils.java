package cn.cyrelio.callmodule.utils;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.CallException;

/**
 * Runs call-module work off the caller's thread. A task's call() runs on a worker and its
 * onSuccess follows on the same worker; a throw from either goes to onError. Periodic tasks run
 * until cancel(task) or until one run throws.
 */
public class TaskUtils {
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);

    public abstract static class Task<T> implements Runnable {
        volatile Future<?> future;

        public abstract T call() throws Throwable;

        public abstract void onSuccess(T result) throws CallException;

        public void onError(Throwable e) {
            Log.e("TaskUtils", "task failed", e);
        }

        @Override
        public void run() {
            try {
                onSuccess(call());
            } catch (Throwable e) {
                onError(e);
                if (future != null) future.cancel(false);
            }
        }
    }

    public static <T> void execute(Task<T> task) {
        task.future = executor.submit(task);
    }

    public static <T> void executeDelayed(Task<T> task, long delay, TimeUnit unit) {
        task.future = executor.schedule(task, delay, unit);
    }

    public static <T> void scheduleWithFixedDelay(Task<T> task, long delay, TimeUnit unit) {
        task.future = executor.scheduleWithFixedDelay(task, delay, delay, unit);
    }

    public static <T> void scheduleAtFixedRate(Task<T> task, long initialDelay, long period, TimeUnit unit) {
        task.future = executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public static void cancel(Task<?> task) {
        if (task.future != null) task.future.cancel(false);
    }
}
