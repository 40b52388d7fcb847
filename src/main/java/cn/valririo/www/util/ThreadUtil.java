package cn.valririo.www.util;

import android.os.Handler;
import android.os.Looper;

import app.concurrent.BackgroundExecutor;

/** Work off the main thread (in submission order) and posts back to it. */
public class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** doInBackground runs on the background thread, then onPostExecute (by default onResult) on the main thread. */
    public abstract static class ThreadTask<T> {
        public abstract T doInBackground();

        public void onPostExecute(T result) {
            onResult(result);
        }

        public void onResult(T result) {
        }
    }

    public static <T> void execute(final ThreadTask<T> task) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final T result = task.doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }

    public static <T> void executeTask(ThreadTask<T> task) { execute(task); }
    public static <T> void runTask(ThreadTask<T> task) { execute(task); }

    public static void post(Runnable r) { MAIN.post(r); }
    public static void postDelayed(Runnable r, long delayMillis) { MAIN.postDelayed(r, delayMillis); }
    public static void runDelayed(Runnable r, long delayMillis) { MAIN.postDelayed(r, delayMillis); }
    public static void runOnUiDelayed(Runnable r, long delayMillis) { MAIN.postDelayed(r, delayMillis); }
    public static void runOnUiThreadDelayed(Runnable r, long delayMillis) { MAIN.postDelayed(r, delayMillis); }

    /** Runs at once when on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    public static void runOnUi(Runnable r) { runOnUiThread(r); }
    public static void runOnMainThread(Runnable r) { runOnUiThread(r); }
}
