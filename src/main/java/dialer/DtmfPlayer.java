/*
 * Plays dial-pad DTMF tones and is normally reached through the getInstance singleton. The
 * constructor builds two ToneGenerators, one on the ring stream and one on the voice-call stream,
 * plus a single-thread executor. playTone checks the system dial-tone setting and the ringer mode,
 * then queues startTone on the executor with the generator chosen by speakerphone state. Tones
 * therefore play off the caller's thread and in press order. stopTone halts both generators under
 * the shared lock. If construction throws, the static enabled flag is set to false, and from then
 * on playTone only calls stopTone.
 */
package dialer;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DTMF按键音，带单例
 */
public class DtmfPlayer {
    public static String TAG = "【DialApp】";
    public static boolean enabled;//是否可用

    public ToneGenerator callToneGenerator;  // 扬声器开启时使用的DTMF音频，访问时需要加锁
    /**
     * The generator on the voice-call stream, used when the speakerphone is off; 70 is on
     * ToneGenerator's 0–100 volume scale.
     */
    public ToneGenerator localToneGenerator;

    public boolean toneActive;
    public Context context;
    public Object lock;

    public static DtmfPlayer instance;
    public AudioManager audioManager;

    /**
     * A single worker thread keeps queued tones in submission order and off the caller's thread.
     */
    public ExecutorService executor;

    public DtmfPlayer(Context context) {
        this.lock = new Object();
        this.context = context;
        try {
            // Set before the generators are built so the inner check passes; the catch resets it
            // if a ToneGenerator or the executor cannot be created.
            enabled = true;
            synchronized (lock) {
                if (enabled) {
                    if (this.callToneGenerator == null) {
                        this.callToneGenerator = new ToneGenerator(AudioManager.STREAM_RING, 70);
                    }
                    if (this.localToneGenerator == null) {
                        this.localToneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 70);
                    }
                }
            }
            this.executor = Executors.newSingleThreadExecutor();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            enabled = false;
            this.callToneGenerator = null;
        }
    }

    /**
     * Creates the instance with double-checked locking on the class. A non-null context passed
     * later replaces the stored one for the settings lookup.
     */
    public static DtmfPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (DtmfPlayer.class) {
                if (instance == null) {
                    instance = new DtmfPlayer(context);
                }
            }
        }
        if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    public void playTone(int tone, int durationMs) {
        if (!enabled) {
            stopTone();
            return;
        }

        // Reads the system dial-pad tone setting and treats a missing value as 1 (on). A value of
        // 0 or less returns without stopping a tone that is already playing.
        if (Settings.System.getInt(this.context.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) <= 0) {
            // 也就是关闭DTMF声音
            return;
        }
        if (audioManager == null) {
            // Fetched once from the context current at that moment and then cached; a later
            // context set through getInstance does not refresh it.
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        int ringerMode = audioManager.getRingerMode();

        //振动和静音的时候 不播放声音
        if (ringerMode == AudioManager.RINGER_MODE_SILENT ||
                ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            stopTone();
            return;
        }

        // 扬声器模式用callToneGenerator播放，否则用localToneGenerator
        final boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
        this.toneActive = true;
        synchronized (this.lock) {

            if (this.callToneGenerator != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // With a non-negative durationMs the tone ends on its own after that many
                        // milliseconds; a negative duration plays until stopTone.
                        if (speakerphoneOn) {
                            callToneGenerator.startTone(tone, durationMs);
                        } else {
                            localToneGenerator.startTone(tone, durationMs);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on the calling thread rather than on the executor, so it does not wait for tones still
     * queued there.
     */
    public void stopTone() {
        synchronized (lock) {
            {
                if (this.callToneGenerator != null) {
                    this.callToneGenerator.stopTone();
                }
                if (this.localToneGenerator != null) {
                    this.localToneGenerator.stopTone();
                }
            }
        }
    }

    /**
     * Maps a key character to a ToneGenerator tone. Other characters get null.
     */
    public static final HashMap<Character, Integer> DTMF_MAP = new HashMap<>();

    static {
        DTMF_MAP.put('1', ToneGenerator.TONE_DTMF_1);
        DTMF_MAP.put('2', ToneGenerator.TONE_DTMF_2);
        DTMF_MAP.put('3', ToneGenerator.TONE_DTMF_3);
        DTMF_MAP.put('4', ToneGenerator.TONE_DTMF_4);
        DTMF_MAP.put('5', ToneGenerator.TONE_DTMF_5);
        DTMF_MAP.put('6', ToneGenerator.TONE_DTMF_6);
        DTMF_MAP.put('7', ToneGenerator.TONE_DTMF_7);
        DTMF_MAP.put('8', ToneGenerator.TONE_DTMF_8);
        DTMF_MAP.put('9', ToneGenerator.TONE_DTMF_9);
        DTMF_MAP.put('0', ToneGenerator.TONE_DTMF_0);
        // '#' and '*' map to ToneGenerator's pound (P) and star (S) DTMF tones.
        DTMF_MAP.put('#', ToneGenerator.TONE_DTMF_P);
        DTMF_MAP.put('*', ToneGenerator.TONE_DTMF_S);
    }

}
