package cleanup;

import app.database.DatabaseManager;
import app.settings.AppSettings;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.InitEvent;

/**
 * Clears what the signed-out store account left on the pad: every table of its database and the
 * saved account, so the welcome screen opens the store sign-in again. Posts InitEvent type 6 when
 * done, on which the settings screen resets the state and goes back to the welcome screen.
 */
public class LocalDataCleaner {
    public static void clear() {
        DatabaseManager.clear();
        AppSettings.clearSyncAccount();
        InitEvent event = new InitEvent();
        event.setType(6);
        event.setStatus(1);
        BusProvider.getInstance().post(event);
    }
}
