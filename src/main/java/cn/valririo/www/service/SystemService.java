package cn.valririo.www.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import log.AppLog;

/**
 * The app's background service while a store account is in use: it keeps the process running
 * when the screens are in the background and is started again by the system if it is ended.
 * getInstance() is null while it is not running.
 */
public class SystemService extends Service {
    private static SystemService instance;

    public static SystemService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppLog.info("SystemService", "created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        AppLog.info("SystemService", "destroyed");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
