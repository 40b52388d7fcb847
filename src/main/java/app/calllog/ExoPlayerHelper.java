package app.calllog;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import p6.z;

import q5.f0_2;
import q5.h;
import q5.n0_2;

/**
 * Shared holder for one player. init must run before release has anything to act on.
 */
public class ExoPlayerHelper {
    public static ExoPlayerHelper instance;

    public static ExoPlayerHelper getInstance() {
        if (instance == null) {
            instance = new ExoPlayerHelper();
        }
        return instance;
    }

    public String tag = ExoPlayerHelper.class.getSimpleName();
    public n0_2 player;
    public o6.i mediaSource;
    public Context context;

    /**
     * Stores the context and builds a new player and media source. Calling it again replaces the
     * previous ones.
     */
    public void init(Context context) {
        this.context = context;
        player = h.b(context, new DefaultTrackSelector());
        o6.g mediaF = new o6.g();
        mediaSource = new o6.i(context,
                z.H(context, "player"), mediaF);
        eventLogger = new v5.a_2();
        player.H(true);
        player.I(0);
    }

    /**
     * Detaches the listener, if set, before the final player call. The fields are not cleared
     * afterwards.
     */
    public void release() {
        if (player != null) {
            if (listener != null) {
                player.F(listener);
            }
            player.K(true);
        }
    }

    public v5.a_2 eventLogger;
    public f0_2.a_2 listener;
}
