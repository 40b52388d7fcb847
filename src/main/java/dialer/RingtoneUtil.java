/*
 * Starts and stops the incoming-call ring sound. getRingtone prepares audio routing: it turns the
 * speakerphone on, raises ring volume from 0 to 1 when running as the system uid, and sets
 * ringtone mode. It then creates the shared currentRingtone once, from the default ringtone or
 * from ring.mp3 in the app's files directory. startRingWithMode only sets routing when a system
 * property reads "no", and otherwise plays the cached ringtone. stopRing stops it and clears the
 * cache, so the next start builds a fresh one that may use a different type.
 */
package dialer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.File;

import app.system.SystemProps;

/**
 * 振铃工具类
 */
public class RingtoneUtil {

    /**
     * Shared between start and stop calls; it is null until getRingtone creates it and is reset to
     * null by stopRing.
     */
    public static Ringtone currentRingtone;


    /**
     * 获取振铃对象 铃声类型：0为系统默认铃声，其他为ring.mp3
     */
    public static Ringtone getRingtone(Context context, int type) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        //open speaker
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
        //铃声音量为0时，系统进程将其设为1
        if (audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
            // Only an app running as the system uid attempts setStreamVolume; any other app leaves
            // a ring volume of 0 as it is.
            if (isSystemProcess(context)) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING,
                        1,
                        AudioManager.FLAG_SHOW_UI);
            }
        }

        if (audioManager.getMode() != AudioManager.MODE_RINGTONE) {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
        }
        // Once a ringtone is cached, the type argument is ignored until stopRing clears it. For
        // example, a call with type 1 after a type-0 start still returns the default ringtone.
        if (currentRingtone == null) {

            if (type == 0) {
                Uri notification = RingtoneManager.getActualDefaultRingtoneUri(
                        context, RingtoneManager.TYPE_RINGTONE);
                // Falls back to a fixed media-store URI when no default ringtone is set.
                if (notification == null) {
                    // 默认铃声
                    notification = Uri.parse("content://media/internal/audio/media/172");
                }
                currentRingtone = RingtoneManager.getRingtone(context, notification);
                // 设置循环播放
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    currentRingtone.setLooping(true);
                }

            } else {

                // Any non-zero type reads ring.mp3 from the app's internal files directory.
                String ringPath = context.getFilesDir().getAbsolutePath() + "/ring.mp3";
                currentRingtone = RingtoneManager.getRingtone(context, Uri.fromFile(new File(ringPath)));
            }
        }
        return currentRingtone;
    }

    /**
     * 判断是否为系统进程
     */
    public static boolean isSystemProcess(Context context) {
        // Compares this package's uid with the system uid; a package that is not found is logged
        // and counts as false.
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return (info != null
                    && info.uid == Process.SYSTEM_UID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 启动振铃
     */
    public static void startRingWithMode(Context context, int mode) {

        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // Only the exact value "no" takes the routing-only branch; any other value, including
            // the empty default for an unset property, plays the ringtone.
            String isSoft = SystemProps.get("temp.kaer.pstnsdk.ring", "");
            if (isSoft.equals("no")) {
                //open speaker
                if (!audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true);
                }
                if (audioManager.getMode() != AudioManager.MODE_RINGTONE) {
                    audioManager.setMode(AudioManager.MODE_RINGTONE);
                }
            } else {
                Log.e("RingUtil", "startRing ");
                getRingtone(context, mode);
                // Relies on getRingtone having stored the ringtone in currentRingtone, not on its
                // return value.
                if (!currentRingtone.isPlaying()) {
                    currentRingtone.play();
                }
            }
        } catch (Exception e) {
            // If anything above throws, the ringtone path is tried again here.
            Log.e("RingUtil", "startRing ");
            getRingtone(context, mode);
            if (!currentRingtone.isPlaying()) {
                currentRingtone.play();
            }
        }
    }

    /**
     * 启动振铃
     */
    public static void startRing(Context context) {
        startRingWithMode(context, 0);
    }


    /**
     * 停止振铃
     */
    public static void stopRing(Context context) {
        try {
            String isSoft = SystemProps.get("temp.kaer.pstnsdk.ring", "");
            if (isSoft.equals("no")) {
                // In the "no" mode a stop broadcast is sent, and any local ringtone is still
                // stopped below.
                Intent su_intent = new Intent("android.intent.action.ring.stop");
                context.sendBroadcast(su_intent);
            }
            if (currentRingtone != null && currentRingtone.isPlaying()) {
                Log.d("ringutil", "stopRing");
                currentRingtone.stop();
            }
        } catch (Exception e1) {
            if (currentRingtone != null && currentRingtone.isPlaying()) {
                Log.d("ringutil", "stopRing");
                currentRingtone.stop();
            }
        }
        // Cleared even if stopping threw, so the next start rebuilds the ringtone and reads the
        // type again.
        currentRingtone = null;
    }

}
