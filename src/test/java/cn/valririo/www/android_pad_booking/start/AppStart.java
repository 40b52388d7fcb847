package cn.valririo.www.android_pad_booking.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Opens the app as a user would: Robolectric creates the Application the manifest names, then the
 * launcher activity runs through its lifecycle with the main looper running; every activity the
 * app starts is opened in turn (results go back to the activity that asked for them, permission
 * requests are granted as a user tapping "allow" would), until no new screen comes.
 */
public final class AppStart {
    private static final int MAX_STEPS = 60;

    /** The app rests once this many settles in a row (about a second of real time each) open nothing. */
    private static final int QUIET_SETTLES = 5;

    /** Up to this many activities are opened before the start gives up following them. */
    private static final int MAX_SCREENS = 20;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> screens = new ArrayDeque<>();
    private final List<String> log = new ArrayList<>();

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        ShadowActivity.PermissionsRequest handledRequest;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * Opens the launcher activity and follows the app until it rests; returns the activity in
     * front, or null when the launcher is not in the build.
     */
    public Activity open() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the app at the activity the intent names and follows it as {@link #open()} does. */
    public Activity open(Intent launch) {
        if (launch == null || !open(launch, -1)) {
            return null;
        }
        int opened = 1;
        int quiet = 0;
        for (int step = 0; step < MAX_STEPS && !screens.isEmpty() && quiet < QUIET_SETTLES; step++) {
            settle();
            Screen top = screens.peek();
            Activity activity = top.controller.get();
            grantRequestedPermissions(top);

            Intent next = shadowOf(app).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = shadowOf(app).getNextStartedActivityForResult();
            if (next != null && opened < MAX_SCREENS) {
                int requestCode = forResult != null && forResult.intent == next ? forResult.requestCode : -1;
                top.controller.pause().stop();
                if (open(next, requestCode)) {
                    opened++;
                    continue;
                }
                top.controller.restart().start().resume();
            }
            if (activity.isFinishing()) {
                close(top);
                quiet = 0;
                continue;
            }
            quiet = next == null ? quiet + 1 : 0;
        }
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    public List<String> getLog() {
        return log;
    }

    private boolean open(Intent intent, int requestCode) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.toString();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            log.add("not in the build: " + name);
            return false;
        }
        log.add("open " + cls.getSimpleName());
        screens.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        return true;
    }

    /**
     * A finished activity goes; its result reaches the one below, which comes back to the front.
     */
    private void close(Screen top) {
        Activity activity = top.controller.get();
        top.controller.pause().stop().destroy();
        screens.pop();
        log.add("close " + activity.getClass().getSimpleName());
        Screen below = screens.peek();
        if (below == null) {
            return;
        }
        if (top.requestCode >= 0) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(below.controller.get()).receiveResult(top.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        below.controller.restart().start().resume();
    }

    private void grantRequestedPermissions(Screen screen) {
        Activity activity = screen.controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == screen.handledRequest) {
            return;
        }
        screen.handledRequest = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        log.add("grant " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Runs the main looper, one simulated second at a time, with real time between for the app's
     * threads and the server's answers.
     */
    private void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the window shows, in layout order, then those of a dialog shown over it. */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the window into a PNG file. */
    public static void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialogRoot.getWidth()) / 2f, (bitmap.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
