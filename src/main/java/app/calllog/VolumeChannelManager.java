/*
 * Holds call-volume levels and a notification channel for volume notifications behind a
 * process-wide singleton, which init must give a Context before notificationManager, context or
 * the volume fields are relied on. init creates a silent, badge-less channel at maximum importance
 * and loads the hands-free and off-hook levels from ConfigPreferences, halving the stored values.
 * The cancel handler runs on the main looper and removes notification id 1.
 */
package app.calllog;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public class VolumeChannelManager {
    @SuppressLint("StaticFieldLeak")
    public static VolumeChannelManager instance;

    public NotificationManager notificationManager;

    public int offhookVolume = 4;
    public int handfreeVolume = 4;

    public Context context;

    public NotificationCancelHandler cancelHandler = new NotificationCancelHandler(Looper.getMainLooper());

    /**
     * The method itself is synchronized on the class, so concurrent first calls still create only
     * one instance.
     */
    public synchronized static VolumeChannelManager getInstance() {
        if (instance == null) {
            synchronized (VolumeChannelManager.class) {
                instance = new VolumeChannelManager();
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel("volumeCtrl", "通话音量", NotificationManager.IMPORTANCE_MAX);
        // Stored values are halved with integer division: the default 8 gives 4, and a stored 7
        // gives 3.
        handfreeVolume = ConfigPreferences.getInstance(this.context).getInt("pstn_volume_handfree", 8) / 2;

        // Build.DISPLAY is tested for "2c" before "3c", so a string containing both picks 2; after
        // halving, the defaults 2, 8 and 5 become 1, 4 and 2.
        int defaultOffhook = 5;
        if (Build.DISPLAY.toLowerCase().contains("2c")) {
            defaultOffhook = 2;
        } else if (Build.DISPLAY.toLowerCase().contains("3c")) {
            defaultOffhook = 8;
        }

        offhookVolume = ConfigPreferences.getInstance(this.context).getInt("pstn_volume_offhook", defaultOffhook) / 2;
    }

    private void createChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setShowBadge(false);
        // A null sound and null attributes keep notifications on this channel silent.
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
    }

    public class NotificationCancelHandler extends Handler {
        public NotificationCancelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its what value, cancels notification id 1.
            super.handleMessage(msg);
            notificationManager.cancel(1);
        }
    }

}
