// Stand-in for AnyLayer's DecorLayer (per.goweii.anylayer, served only by JitPack), under the R8
// name the app calls (a_2): a layer whose child goes into the activity's decor view (the parent of
// android.R.id.content), above the layers of lower level (i0).
//   s0 activity, i0 level, t0/h0 config, x0/l0 view holder (k decor).
package per.goweii.anylayer;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class a_2 extends d_2 {

    /** Config. */
    public static class c_2 extends p_2 {
    }

    /** ListenerHolder. */
    public static class d_2 extends per.goweii.anylayer.d_2.q_2 {
    }

    /** ViewHolder. */
    public static class e_2 extends per.goweii.anylayer.d_2.t_2 {
        private FrameLayout decor;

        /** The activity's decor view. */
        public FrameLayout k() {
            return decor;
        }
    }

    private static final Map<View, Integer> levels = new WeakHashMap<>();

    private final Activity activity;
    private final ComponentCallbacks configCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            m0(newConfig);
        }

        @Override
        public void onLowMemory() {
        }
    };

    public a_2(Activity activity) {
        this.activity = activity;
        ((e_2) mViewHolder).decor = (FrameLayout) activity.getWindow().getDecorView();
    }

    public Activity s0() {
        return activity;
    }

    protected int i0() {
        return 5000;
    }

    @Override
    protected c_2 I() {
        return new c_2();
    }

    @Override
    protected d_2 K() {
        return new d_2();
    }

    @Override
    protected e_2 M() {
        return new e_2();
    }

    public c_2 t0() {
        return (c_2) mConfig;
    }

    public c_2 h0() {
        return (c_2) mConfig;
    }

    public e_2 x0() {
        return (e_2) mViewHolder;
    }

    public e_2 l0() {
        return (e_2) mViewHolder;
    }

    @Override
    protected ViewGroup u0() {
        return ((e_2) mViewHolder).k();
    }

    /** Puts the child above every child of the decor whose layer level is not higher. */
    @Override
    protected void v0(ViewGroup parent, View child) {
        int level = i0();
        int index = parent.getChildCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            Integer other = levels.get(parent.getChildAt(i));
            if (other != null && other > level) {
                index = i;
                break;
            }
        }
        levels.put(child, level);
        parent.addView(child, index);
    }

    @Override
    protected void D() {
        super.D();
        activity.registerComponentCallbacks(configCallbacks);
    }

    @Override
    protected void O() {
        activity.unregisterComponentCallbacks(configCallbacks);
        super.O();
    }
}
