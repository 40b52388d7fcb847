/*
 * Holds one shared ExoPlayer that starts playback as soon as media is ready and never repeats,
 * together with a data-source factory and an event logger for building and tracing media. init
 * must run before player or mediaSource are used. release frees the player and first detaches
 * listener if one has been stored.
 */
package app.calllog;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

public class ExoPlayerHelper {
    public static ExoPlayerHelper instance;

    public static ExoPlayerHelper getInstance() {
        if (instance == null) {
            instance = new ExoPlayerHelper();
        }
        return instance;
    }

    public String tag = ExoPlayerHelper.class.getSimpleName();
    public ExoPlayer player;
    public DefaultDataSourceFactory mediaSource;
    public Context context;

    public void init(Context context) {
        this.context = context;
        player = new ExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).build();
        DefaultBandwidthMeter mediaF = DefaultBandwidthMeter.getSingletonInstance(context);
        // The factory combines a user agent built from the app and the "player" label with the
        // process-wide bandwidth meter.
        mediaSource = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "player"), mediaF);
        eventLogger = new EventLogger();
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
    }

    public void release() {
        if (player != null) {
            if (listener != null) {
                player.removeListener(listener);
            }
            // The fields keep their references after release, so init must be called again before
            // the player is reused.
            player.release();
        }
    }

    public EventLogger eventLogger;
    public Player.Listener listener;
}
