package cn.cyrelio.callmodule.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.calllog.StorageUtils;
import app.recordlog.RecordDbHelper;
import app.recordlog.RecordLogStore;

/**
 * Daily at noon (MultiCallService2.scheduleNoonAlarm): recordings older than 30 days are
 * deleted with their log rows, and when external storage runs low the older half goes too.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /** 100 MB, in KB as StorageUtils reports it. */
    static final double LOW_STORAGE_KB = 100 * 1024;

    @Override
    public void onReceive(final Context context, Intent intent) {
        final PendingResult result = goAsync();
        TaskUtils.execute(new TaskUtils.Task<Integer>() {
            @Override
            public Integer call() {
                RecordDbHelper db = new RecordDbHelper(context.getApplicationContext());
                RecordLogStore.deleteRecordsAndFiles(RecordLogStore.queryRecordsOlderThan30Days(db), db);
                if (StorageUtils.getAvailableStorageKb() < LOW_STORAGE_KB) {
                    RecordLogStore.deleteRecordsAndFiles(RecordLogStore.queryHalfRecords(db), db);
                }
                return 1;
            }

            @Override
            public void onSuccess(Integer done) {
                result.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                result.finish();
            }
        });
    }
}
