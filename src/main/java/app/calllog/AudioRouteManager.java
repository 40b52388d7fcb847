/*
 * Switches call audio between a communication-mode route and the speakerphone by posting messages
 * to a main-looper handler owned by a lazily created singleton. Each of the two route messages
 * cancels any pending message of the other, updates speaker and mode on the shared audioManager
 * field, and queues a delayed follow-up message. The communication route also starts a tone
 * through DtmfPlayer, which stop ends.
 */
package app.calllog;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.callui.CallUiManager;
import dialer.DtmfPlayer;

public class AudioRouteManager {
    public static AudioRouteManager instance;
    public AudioManager audioManager;

    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x2711) {
                // Removing the pending speaker request first keeps an already queued opposite
                // switch from undoing this route after it is applied.
                removeMessages(0x2712);
                getAudioManager(AudioRouteManager.this).setSpeakerphoneOn(false);
                getAudioManager(AudioRouteManager.this).setMode(AudioManager.MODE_IN_COMMUNICATION);
                sendEmptyMessageDelayed(0x2713, 1500);
                DtmfPlayer.getInstance(CallUiManager.getAppContext()).playTone(16, -1);
            } else if (msg.what == 0x2712) {
                removeMessages(0x2711);
                getAudioManager(AudioRouteManager.this).setMode(AudioManager.MODE_NORMAL);
                getAudioManager(AudioRouteManager.this).setSpeakerphoneOn(true);
                sendEmptyMessageDelayed(0x2713, 500);
            }
        }

    };

    public static AudioRouteManager getInstance() {
        if (instance == null) {
            instance = new AudioRouteManager();
        }
        return instance;
    }

    public static AudioManager getAudioManager(AudioRouteManager manager) {
        return manager.audioManager;
    }

    public void stop() {
        DtmfPlayer.getInstance(CallUiManager.getAppContext()).stopTone();
    }
}
