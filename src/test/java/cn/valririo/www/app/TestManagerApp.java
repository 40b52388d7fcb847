package cn.valririo.www.app;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.AppUtils;

/**
 * The app's Application base for tests, with no lock screen to time. The app's statics outlive a
 * test; after each one, what its screens leave there is let go, so no test depends on the one
 * before: the screens' bus handlers, the requests still queued, and the click guard's last time
 * (taken on that test's clock).
 */
public class TestManagerApp extends ManagerApp implements TestLifecycleApplication {
    @Override
    public void restartLockScreenTimer() {
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void afterTest(Method method) {
        try {
            getRequestQueue().cancelAll(request -> true);
            Field last = AppUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            Field byType = com.squareup.otto.Bus.class.getDeclaredField("handlersByType");
            byType.setAccessible(true);
            Field target = Class.forName("com.squareup.otto.EventHandler").getDeclaredField("target");
            target.setAccessible(true);
            for (Set<Object> handlers : ((Map<Class<?>, Set<Object>>) byType.get(BusProvider.getInstance())).values()) {
                List<Object> screens = new ArrayList<>();
                for (Object handler : handlers) {
                    Object t = target.get(handler);
                    if (t instanceof Activity || t instanceof Fragment || t instanceof View) screens.add(handler);
                }
                handlers.removeAll(screens);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
