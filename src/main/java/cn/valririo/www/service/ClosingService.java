package cn.valririo.www.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.valririo.www.app.ManagerApp;
import log.AppLog;

/**
 * Started with the first screen; when the user removes the app's task from the recent apps it
 * closes the app, so its screens, calls and devices do not stay open behind it.
 */
public class ClosingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLog.info("ClosingService", "task removed, closing the app");
        stopSelf();
        ManagerApp.exitApp();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
