package cn.valririo.www.app;

import android.content.Context;

import app.concurrent.BackgroundExecutor;
import app.startup.GlobalState2;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.InitEvent;

/**
 * Sets up the components the cashier sign-in waits for (the printers from the settings) in the
 * background. While it runs GlobalState2.componentInitCode is null; when it is done it posts
 * InitEvent type 0 on the main thread, and the login screen takes that as ready.
 */
public class ComponentLoader {

    public void reset() {
        GlobalState2.componentInitCode = null;
        GlobalState2.componentInitError = null;
    }

    public void load(Context context) {
        GlobalState2.componentInitTime = System.currentTimeMillis();
        BackgroundExecutor.getInstance().execute(() -> {
            ManagerApp.getInstance().reloadPrinter();
            ManagerApp.getInstance().getHandler().post(() -> {
                InitEvent event = new InitEvent();
                event.setType(0);
                BusProvider.getInstance().post(event);
            });
        });
    }
}
