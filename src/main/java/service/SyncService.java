package service;

import app.base.ServiceLifecycle;
import sync.DataSyncManager;

/**
 * The background service that keeps the store data in sync. Clearing the account on logout stops
 * the service in GlobalState2.backgroundService unless it is this one, which goes on for the next
 * sign-in.
 */
public class SyncService implements ServiceLifecycle {
    @Override
    public void start() {
        DataSyncManager.start();
    }

    @Override
    public void stop() {
    }
}
