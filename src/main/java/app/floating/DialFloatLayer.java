/*
 * Builds a draggable floating layer from a chain of setters that only store values; the overrides
 * read those fields later. H wraps the float view in one DialDragLayout and gives it the default
 * look, D places it after its first layout, and J and L build animators toward the normal and
 * default looks. W and a drag release schedule lowProfileTask, while Q and a drag start cancel it.
 * H creates dragLayout, which D, W, Q and the placement helpers dereference, so H has to run
 * before any of them.
 */
package app.floating;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.valririo.www.android_pad_booking.view.layer.widget.DialDragLayout;
import per.goweii.anylayer.a_2;

/**
 * Floating window over the activity's decor: the float view sits in a DialDragLayout that can be
 * dragged about. It first shows at defPercentX/defPercentY of the free room, fading and scaling
 * from defAlpha/defScale to normalAlpha/normalScale. lowProfileDelay ms after showing or after a
 * drag it turns low profile: lowProfileAlpha/lowProfileScale, pushed lowProfileIndent of its width
 * past the nearer side. Unless outside(true), a drag ends with it back inside the parent, defEdge px
 * away from its edges.
 */
public class DialFloatLayer extends a_2 {

    private View floatView;
    /**
     * Margin in pixels kept from the edges of r() when placing and when clamping after a drag.
     */
    private int edge;
    /**
     * True by default, so drags are left unclamped until outside(false) is set.
     */
    private boolean outside = true;
    /**
     * Fraction of the free horizontal room: 0 puts the window at the left margin and 1 at the
     * right margin.
     */
    private float percentX;
    private float percentY;
    private float defAlpha = 1f;
    private float defScale = 1f;
    private float normalAlpha = 1f;
    private float normalScale = 1f;
    /**
     * Zero by default, so the low-profile switch is posted to run as soon as the queue allows.
     */
    private long lowProfileDelay;
    private float lowProfileAlpha = 1f;
    private float lowProfileScale = 1f;
    /**
     * Fraction of the window's own width pushed past the nearer side; 0.5 hides half of it.
     */
    private float lowProfileIndent;
    private DialDragLayout.OnDragListener onDragListener;
    /**
     * Created once in H and kept, so the float view is added to it only once.
     */
    private DialDragLayout dragLayout;

    /**
     * One shared instance, so each removeCallbacks call cancels exactly the pending switch that an
     * earlier post queued.
     */
    private final Runnable lowProfileTask = new Runnable() {
        @Override
        public void run() {
            goLowProfile();
        }
    };

    public DialFloatLayer(Context context) {
        // The layer needs an Activity, so a wrapped context is first unwrapped down to one.
        super(activityOf(context));
    }

    private static Activity activityOf(Context context) {
        // Unwraps until it reaches an Activity or a context that is not a wrapper; if that context
        // is not an Activity, the cast below throws ClassCastException.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public DialFloatLayer floatView(View floatView) {
        this.floatView = floatView;
        return this;
    }

    public DialFloatLayer defEdge(int edge) {
        this.edge = edge;
        return this;
    }

    public DialFloatLayer outside(boolean outside) {
        this.outside = outside;
        return this;
    }

    public DialFloatLayer defPercentX(float percentX) {
        this.percentX = percentX;
        return this;
    }

    public DialFloatLayer defPercentY(float percentY) {
        this.percentY = percentY;
        return this;
    }

    public DialFloatLayer defAlpha(float alpha) {
        this.defAlpha = alpha;
        return this;
    }

    public DialFloatLayer defScale(float scale) {
        this.defScale = scale;
        return this;
    }

    public DialFloatLayer normalAlpha(float alpha) {
        this.normalAlpha = alpha;
        return this;
    }

    public DialFloatLayer normalScale(float scale) {
        this.normalScale = scale;
        return this;
    }

    public DialFloatLayer lowProfileDelay(long delay) {
        this.lowProfileDelay = delay;
        return this;
    }

    public DialFloatLayer lowProfileAlpha(float alpha) {
        this.lowProfileAlpha = alpha;
        return this;
    }

    public DialFloatLayer lowProfileScale(float scale) {
        this.lowProfileScale = scale;
        return this;
    }

    public DialFloatLayer lowProfileIndent(float indent) {
        this.lowProfileIndent = indent;
        return this;
    }

    public void setOnDragListener(DialDragLayout.OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    protected int i0() {
        return 4000;
    }

    @Override
    protected View H(LayoutInflater inflater, ViewGroup parent) {
        // The layout is reused on later calls, so the listener is set and floatView is added only
        // the first time.
        if (dragLayout == null) {
            dragLayout = new DialDragLayout(parent.getContext());
            dragLayout.addView(floatView);
            dragLayout.setOnDragListener(new DialDragLayout.OnDragListener() {
                @Override
                public void onDragStart(View view) {
                    // A pending low-profile switch is cancelled through the dragged view, and the
                    // normal look is restored so the item being dragged shows at full size.
                    view.removeCallbacks(lowProfileTask);
                    view.setAlpha(normalAlpha);
                    view.setScaleX(normalScale);
                    view.setScaleY(normalScale);
                    if (onDragListener != null) {
                        onDragListener.onDragStart(view);
                    }
                }

                @Override
                public void onDragging(View view) {
                    if (onDragListener != null) {
                        onDragListener.onDragging(view);
                    }
                }

                @Override
                public void onDragEnd(View view) {
                    // Clamping happens only when outside(false) was set; otherwise the window may
                    // be left partly past the parent.
                    if (!outside) {
                        keepInside();
                    }
                    if (onDragListener != null) {
                        onDragListener.onDragEnd(view);
                    }
                }

                @Override
                public void onRelease(View view) {
                    // Each release restarts the countdown, so the switch comes lowProfileDelay ms
                    // after the last drag.
                    scheduleLowProfile();
                    if (onDragListener != null) {
                        onDragListener.onRelease(view);
                    }
                }
            });
        }
        // Top-start gravity makes the translation equal the offset from the parent's top-left
        // corner, which the placement, clamping and low-profile steps all assume.
        dragLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        // Starts from the default look; J animates from here to the normal look.
        dragLayout.setAlpha(defAlpha);
        dragLayout.setScaleX(defScale);
        dragLayout.setScaleY(defScale);
        return dragLayout;
    }

    /** Places the window at the default percentages once its size is known. */
    @Override
    protected void D() {
        super.D();
        dragLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself so the placement runs only on the first layout;
                // later layouts do not undo a drag.
                v.removeOnLayoutChangeListener(this);
                View parent = r();
                // With edge 16, parent width 1000, window width 200 and percentX 0.5: 16 + 0.5 ×
                // (1000 − 200 − 32) = 400. percentX 1 gives 784, which leaves 16 px on the right.
                v.setTranslationX(edge + percentX * (parent.getWidth() - v.getWidth() - 2 * edge));
                v.setTranslationY(edge + percentY * (parent.getHeight() - v.getHeight() - 2 * edge));
            }
        });
    }

    @Override
    protected Animator J(View target) {
        return animateTo(target, normalAlpha, normalScale);
    }

    @Override
    protected void W() {
        super.W();
        // Starts the countdown to the low-profile look.
        scheduleLowProfile();
    }

    @Override
    protected void Q() {
        // The pending switch is cancelled first, so it cannot touch the layout after this step.
        dragLayout.removeCallbacks(lowProfileTask);
        super.Q();
    }

    @Override
    protected Animator L(View target) {
        return animateTo(target, defAlpha, defScale);
    }

    private static Animator animateTo(View target, float alpha, float scale) {
        // A single animator moves alpha and both scales together, starting from their current
        // values.
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.ALPHA, alpha),
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
    }

    private void scheduleLowProfile() {
        // Removing before posting keeps at most one pending run of this task, and the delay
        // restarts on each call.
        dragLayout.removeCallbacks(lowProfileTask);
        dragLayout.postDelayed(lowProfileTask, lowProfileDelay);
    }

    private void keepInside() {
        View parent = r();
        // room is the parent's size minus the window's, so the window's far side also stays edge
        // px inside.
        dragLayout.setTranslationX(clamp(dragLayout.getTranslationX(), parent.getWidth() - dragLayout.getWidth()));
        dragLayout.setTranslationY(clamp(dragLayout.getTranslationY(), parent.getHeight() - dragLayout.getHeight()));
    }

    private float clamp(float value, int room) {
        // With edge 16 and room 800, values are held to 16..784: −30 becomes 16 and 900 becomes
        // 784. If room − edge falls below edge, max wins and the result is edge.
        return Math.max(edge, Math.min(value, room - edge));
    }

    private void goLowProfile() {
        View parent = r();
        int width = dragLayout.getWidth();
        float x = dragLayout.getTranslationX();
        float indent = lowProfileIndent * width;
        // Compares the window's centre with the parent's centre. Parent 1000, width 200 and x 250
        // give a centre of 350 < 500, so it is near left; an indent of 0.5 then puts x at −100,
        // while a right-side window goes to 1000 − 200 + 100 = 900.
        boolean nearLeft = x + width / 2f < parent.getWidth() / 2f;
        dragLayout.setAlpha(lowProfileAlpha);
        dragLayout.setScaleX(lowProfileScale);
        dragLayout.setScaleY(lowProfileScale);
        dragLayout.setTranslationX(nearLeft ? -indent : parent.getWidth() - width + indent);
    }
}
