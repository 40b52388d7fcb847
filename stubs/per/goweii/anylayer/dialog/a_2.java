// Stand-in for AnyLayer's DialogLayer (per.goweii.anylayer.dialog, served only by JitPack), under
// the R8 name the app calls (dialog.a_2): a decor layer made of a container (r) holding a dimmed
// background (n) and a content wrapper (u) around the content view (s).
//   C0 content view, z0 dim amount, B0 cancel on touch outside, A0 cancel on back key, W0 touches
//   outside are kept from the activity, y0 content animation style; hooks q0 fit to the activity
//   content (r0 pads a view to it), H0 background, J0 content, I0 content wrapper; S0/T0 content
//   in/out animators.
package per.goweii.anylayer.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class a_2 extends per.goweii.anylayer.a_2 {

    /** AnimStyle of the content. */
    public enum e_2 {
        ALPHA, ZOOM, LEFT, RIGHT, TOP, BOTTOM
    }

    /** Config. */
    public static class f_2 extends c_2 {
        View contentView;
        float dimAmount = 0f;
        boolean cancelableOnTouchOutside = true;
        boolean cancelableOnBack = true;
        boolean interceptTouchOutside = true;
        e_2 animStyle;
    }

    /** ListenerHolder. */
    public static class g extends d_2 {
    }

    /** ViewHolder. */
    public static class j extends per.goweii.anylayer.a_2.e_2 {
        private FrameLayout container;
        private View background;
        private FrameLayout wrapper;
        private View content;

        public FrameLayout r() {
            return container;
        }

        public View n() {
            return background;
        }

        public FrameLayout u() {
            return wrapper;
        }

        public View s() {
            return content;
        }
    }

    public a_2(Context context) {
        super(activityOf(context));
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("a dialog layer needs an activity");
        }
        return (Activity) context;
    }

    @Override
    protected int i0() {
        return 5000;
    }

    @Override
    protected f_2 I() {
        return new f_2();
    }

    @Override
    protected g K() {
        return new g();
    }

    @Override
    protected j M() {
        return new j();
    }

    @Override
    public f_2 h0() {
        return (f_2) mConfig;
    }

    public g F0() {
        return (g) mListeners;
    }

    @Override
    public j l0() {
        return (j) mViewHolder;
    }

    public a_2 C0(View contentView) {
        h0().contentView = contentView;
        return this;
    }

    public a_2 z0(float dimAmount) {
        h0().dimAmount = dimAmount;
        return this;
    }

    public a_2 B0(boolean cancelable) {
        h0().cancelableOnTouchOutside = cancelable;
        return this;
    }

    public a_2 A0(boolean cancelable) {
        h0().cancelableOnBack = cancelable;
        return this;
    }

    public a_2 W0(boolean intercept) {
        h0().interceptTouchOutside = intercept;
        return this;
    }

    public a_2 y0(e_2 animStyle) {
        h0().animStyle = animStyle;
        return this;
    }

    @Override
    protected View H(LayoutInflater inflater, ViewGroup parent) {
        j holder = (j) mViewHolder;
        Context context = s0();
        if (holder.container == null) {
            holder.container = new FrameLayout(context);
            holder.background = new View(context);
            holder.wrapper = new FrameLayout(context);
            holder.container.addView(holder.background, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.container.addView(holder.wrapper, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        View content = h0().contentView;
        if (content != null && content != holder.content) {
            holder.wrapper.removeAllViews();
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            ViewGroup.LayoutParams params = content.getLayoutParams();
            FrameLayout.LayoutParams frameParams;
            if (params == null) {
                frameParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (params instanceof FrameLayout.LayoutParams) {
                frameParams = (FrameLayout.LayoutParams) params;
            } else {
                frameParams = new FrameLayout.LayoutParams(params.width, params.height);
            }
            holder.wrapper.addView(content, frameParams);
            holder.content = content;
        }
        return holder.container;
    }

    @Override
    protected void D() {
        super.D();
        q0();
        H0();
        J0();
        I0();
        final FrameLayout container = l0().r();
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && h0().cancelableOnBack) {
                    if (event.getAction() == KeyEvent.ACTION_UP && B()) {
                        l();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    protected void q0() {
        r0(l0().r());
    }

    /** Pads the view so that its content stays within the activity's content view. */
    protected void r0(View view) {
        View content = s0().findViewById(android.R.id.content);
        View decor = l0().k();
        int[] contentLocation = new int[2];
        int[] decorLocation = new int[2];
        content.getLocationInWindow(contentLocation);
        decor.getLocationInWindow(decorLocation);
        int left = contentLocation[0] - decorLocation[0];
        int top = contentLocation[1] - decorLocation[1];
        int right = Math.max(0, decor.getWidth() - left - content.getWidth());
        int bottom = Math.max(0, decor.getHeight() - top - content.getHeight());
        view.setPadding(Math.max(0, left), Math.max(0, top), right, bottom);
    }

    /** The background: dimmed, and taking the touches outside the content. */
    protected void H0() {
        View background = l0().n();
        background.setBackgroundColor(Color.argb((int) (h0().dimAmount * 255), 0, 0, 0));
        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && h0().cancelableOnTouchOutside && B()) {
                    l();
                }
                return h0().interceptTouchOutside;
            }
        });
    }

    /** The content, centred in its wrapper. */
    protected void J0() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) l0().s().getLayoutParams();
        params.gravity = Gravity.CENTER;
        l0().s().setLayoutParams(params);
    }

    /** The content wrapper: it fills the container along each axis where the content does. */
    protected void I0() {
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) l0().s().getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) l0().u().getLayoutParams();
        params.width = contentParams.width == ViewGroup.LayoutParams.MATCH_PARENT
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = contentParams.height == ViewGroup.LayoutParams.MATCH_PARENT
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        l0().u().setLayoutParams(params);
    }

    protected Animator S0(View target) {
        float width = target.getResources().getDisplayMetrics().widthPixels;
        float height = target.getResources().getDisplayMetrics().heightPixels;
        e_2 style = h0().animStyle == null ? e_2.ZOOM : h0().animStyle;
        switch (style) {
            case LEFT:
                return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, -width, 0);
            case RIGHT:
                return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, width, 0);
            case TOP:
                return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -height, 0);
            case BOTTOM:
                return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, height, 0);
            case ZOOM: {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(target, View.SCALE_X, 0.8f, 1f),
                        ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.8f, 1f),
                        ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f));
                return set;
            }
            default:
                return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
        }
    }

    protected Animator T0(View target) {
        float width = target.getResources().getDisplayMetrics().widthPixels;
        float height = target.getResources().getDisplayMetrics().heightPixels;
        e_2 style = h0().animStyle == null ? e_2.ZOOM : h0().animStyle;
        switch (style) {
            case LEFT:
                return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0, -width);
            case RIGHT:
                return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0, width);
            case TOP:
                return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, -height);
            case BOTTOM:
                return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, height);
            case ZOOM: {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 0.8f),
                        ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 0.8f),
                        ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f));
                return set;
            }
            default:
                return ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f);
        }
    }

    @Override
    protected Animator J(View target) {
        return withBackground(S0(l0().s()), ObjectAnimator.ofFloat(l0().n(), View.ALPHA, 0f, 1f));
    }

    @Override
    protected Animator L(View target) {
        return withBackground(T0(l0().s()), ObjectAnimator.ofFloat(l0().n(), View.ALPHA, 1f, 0f));
    }

    private Animator withBackground(Animator content, Animator background) {
        AnimatorSet set = new AnimatorSet();
        if (content == null) {
            set.play(background);
        } else {
            set.playTogether(content, background);
        }
        set.setDuration(per.goweii.anylayer.c_2.a().c);
        return set;
    }
}
