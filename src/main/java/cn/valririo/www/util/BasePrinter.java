package cn.valririo.www.util;

import android.media.MediaPlayer;

import log.AppLog;

/** Plays a recorded call's audio file; one at a time, a new one stops the one playing. */
public class BasePrinter {

    private static MediaPlayer player;

    public static synchronized void play(String path) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setOnCompletionListener(done -> stop());
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            AppLog.error(e);
            mp.release();
        }
    }

    public static synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
