package app.popup;

import android.view.View;

import app.dialog.AnchoredLayer;
import toast.ToastLayer;

/** The layers the screens open: a dialog, a toast, or a layer placed next to an anchor view. */
public class PopupFactory {

    /** A dialog layer on the activity in front. */
    public static per.goweii.anylayer.dialog.a_2 getInstance() {
        return zc.b.a();
    }

    /** A toast on the activity in front. */
    public static ToastLayer create() {
        return new ToastLayer(zc.b.a().s0());
    }

    public static AnchoredLayer create(View anchor) {
        return new AnchoredLayer(anchor);
    }
}
