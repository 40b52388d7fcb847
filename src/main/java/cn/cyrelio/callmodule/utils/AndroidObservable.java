/*
 * Runs work on TaskUtils workers and delivers the result on the main thread. Each Task owns one
 * TaskUtils job: its call() runs doInBackground, and its onSuccess posts onResult through a
 * main-looper Handler. The three execute methods only hand that job to the matching TaskUtils
 * scheduler. A throw from doInBackground goes to TaskUtils's default onError, so onResult is
 * skipped and a periodic task stops.
 */
package cn.cyrelio.callmodule.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Background work whose result is handed to the main thread: doInBackground runs on a
 * TaskUtils worker, onResult then runs on the main looper.
 */
public class AndroidObservable {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract static class Task<T> {
        /**
         * Volatile because dispose may set it on any thread while the posted block reads it on the
         * main thread; a result posted before dispose is still dropped.
         */
        volatile boolean disposed;
        final TaskUtils.Task<T> job = new TaskUtils.Task<T>() {
            @Override
            public T call() throws Throwable {
                return doInBackground();
            }

            @Override
            public void onSuccess(final T result) {
                mainHandler.post(() -> {
                    if (!disposed) onResult(result);
                });
            }
        };

        public abstract T doInBackground() throws Throwable;

        public abstract void onResult(T result);
    }

    public static <T> void execute(Task<T> task) {
        TaskUtils.execute(task.job);
    }

    public static <T> void executeDelayed(Task<T> task, long delay, TimeUnit unit) {
        TaskUtils.executeDelayed(task.job, delay, unit);
    }

    public static <T> void executePeriodically(Task<T> task, long initialDelay, long period, TimeUnit unit) {
        TaskUtils.scheduleAtFixedRate(task.job, initialDelay, period, unit);
    }

    public static void dispose(Task<?> task) {
        task.disposed = true;
        TaskUtils.cancel(task.job);
    }
}
