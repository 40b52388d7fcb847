package utils;

import android.view.View;
import android.view.ViewTreeObserver;

/** Small view helpers of the layers. */
public class ViewUtils {

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Runs now if the view has been laid out, else after its first layout. */
    public static void runWhenLaidOut(View view, Runnable runnable) {
        if (view.isLaidOut()) {
            runnable.run();
        } else {
            runOnNextLayout(view, runnable);
        }
    }

    /** Runs once, after the next layout of the view's tree. */
    public static void runOnNextLayout(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
