/*
 * Wraps AudioManager stream volume reads and writes in a lazily created singleton, with StreamType
 * mapping each enum constant to a platform stream id. Constructing the singleton registers a
 * receiver on the application context from CallUiManager for power-connect, power-disconnect and
 * battery-change broadcasts, and each of these resolves a VolumeListener through resolveListener.
 * That context must therefore exist before the first getInstance call. VolumeUtils uses this class
 * for the voice-call stream.
 */
package app.calllog;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import app.callui.CallUiManager;

/**
 * audio controller
 */

@SuppressLint("NewApi")
public class AudioVolumeManager {

    /**
     * Each constant holds the AudioManager stream id it was built with, in the public streamType
     * field that the volume methods pass to AudioManager.
     */
    public enum StreamType {
        STREAM_MUSIC(AudioManager.STREAM_MUSIC),
        STREAM_VOICE_CALL(AudioManager.STREAM_VOICE_CALL),
        STREAM_RING(AudioManager.STREAM_RING),
        STREAM_SYSTEM(AudioManager.STREAM_SYSTEM);

        public int streamType;

        StreamType(int type) {
            this.streamType = type;
        }
    }

    public static AudioVolumeManager instance;

    /**
     * The first call builds the instance, which also registers the power receiver; later calls
     * return that same object.
     */
    public static AudioVolumeManager getInstance() {
        if (instance == null) {
            instance = new AudioVolumeManager();
        }
        return instance;
    }


    public BroadcastReceiver powerReceiver;


    @SuppressLint("InvalidWakeLockTag")
    public AudioVolumeManager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is normally invoked with
        // the current battery state right after registration.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        powerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                    VolumeUtils.VolumeListener listener = resolveListener(AudioVolumeManager.this);
                } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                    VolumeUtils.VolumeListener listener = resolveListener(AudioVolumeManager.this);
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    VolumeUtils.VolumeListener listener = resolveListener(AudioVolumeManager.this);
                }
            }
        };
        CallUiManager.getAppContext().registerReceiver(powerReceiver, filter);
    }

    public int getStreamVolume2(Context context, StreamType streamType) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(streamType.streamType);
    }

    public void setStreamVolume2(Context context, StreamType streamType, int level) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets the level without showing the system volume UI or playing a feedback sound;
        // valid levels run from 0 to the stream's maximum.
        audioManager.setStreamVolume(streamType.streamType, level, 0);
    }

    // no volume listener is ever registered
    public static VolumeUtils.VolumeListener resolveListener(AudioVolumeManager manager) {
        return null;
    }
}
