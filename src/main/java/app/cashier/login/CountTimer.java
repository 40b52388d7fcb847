package app.cashier.login;

import android.os.Handler;
import android.os.Looper;

/** Ticks on the main thread every period until stopped; each tick gets the count of ticks so far. */
public class CountTimer {

    public interface OnTickListener {
        void onTick(long count);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void start(final long periodMillis, final OnTickListener listener) {
        stop();
        tick = new Runnable() {
            long count;

            @Override
            public void run() {
                listener.onTick(++count);
                if (tick == this) handler.postDelayed(this, periodMillis);
            }
        };
        handler.postDelayed(tick, periodMillis);
    }

    public void stop() {
        if (tick != null) handler.removeCallbacks(tick);
        tick = null;
    }
}
