/*
 * Builds a toast on top of a_2: H inflates a FrameLayout container and a content view, D tags and
 * positions the view from n() and then styles the content, W posts a delayed dismissTask, and Q
 * removes it. All placement and styling come from ToastConfig, reached through h0(), whose
 * defaults are copied from per.goweii.anylayer.c_2.a() when each config is built. Content views
 * are reached through ToastContent via l0(). The tag set in D and cleared in O is how
 * dismissOthers finds sibling toasts in r(). requireView and applyStyle assume a content view has
 * already been set by H or setView.
 */
package toast;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import per.goweii.anylayer.a_2;
import res.R;
import utils.AnchorAnimators;
import utils.ViewUtils;

public class ToastLayer extends a_2 {

    /**
     * Runs l() only if B() returns true when the delayed post fires; W posts it on n() and Q
     * removes it.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (B()) {
                l();
            }
        }
    };

    public ToastLayer(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    @IntRange(from = 0)
    protected int i0() {
        return 6000;
    }

    /**
     * Walks r()'s children from last to first and calls m(false) on each other ToastLayer found
     * through a view tag; the reference check keeps this layer from dismissing itself, and
     * untagged children are ignored. Counting down keeps the remaining indices valid if a call
     * removes a child.
     */
    private void dismissOthers() {
        ViewGroup rootView = r();
        for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
            View childView = rootView.getChildAt(i);
            Object layerObj = childView.getTag();
            if (layerObj instanceof ToastLayer) {
                ToastLayer layer = (ToastLayer) layerObj;
                if (layer != this) {
                    layer.m(false);
                }
            }
        }
    }

    @NonNull
    @Override
    public per.goweii.anylayer.d_2.t_2 t() {
        ToastContent content = l0();
        return content;
    }

    @CallSuper
    @Override
    protected void C() {
        super.C();
    }

    /**
     * Only stores the value in the config; it reaches the layout params the next time D runs, so
     * calling it after D leaves the current position unchanged.
     */
    @NonNull
    public ToastLayer setGravity(int gravity) {
        h0().gravity = gravity;
        return this;
    }

    /**
     * Presets the content view; createContentView will then detach it from any old parent instead
     * of inflating layoutRes.
     */
    @NonNull
    public ToastLayer setView(View contentView) {
        l0().setContentView(contentView);
        return this;
    }

    private void applyStyle() {
        // An explicit background Drawable wins over backgroundRes, which is used only when
        // positive; if neither applies, the inflated background stays.
        if (h0().background != null) {
            l0().requireView().setBackgroundDrawable(h0().background);
        } else if (h0().backgroundRes > 0) {
            l0().requireView().setBackgroundResource(h0().backgroundRes);
        }
        // The tint is applied with SRC_ATOP to whatever background results, including one kept
        // from the layout.
        if (l0().requireView().getBackground() != null) {
            l0().requireView().getBackground().setColorFilter(h0().backgroundTint, PorterDuff.Mode.SRC_ATOP);
        }
        l0().requireView().setAlpha(h0().alpha);

        // A positive iconRes shows the icon; 0 or less hides it. A layout without the icon id
        // skips this block.
        if (l0().getIconView() != null) {
            if (h0().iconRes > 0) {
                l0().getIconView().setVisibility(View.VISIBLE);
                l0().getIconView().setImageResource(h0().iconRes);
            } else {
                l0().getIconView().setVisibility(View.GONE);
            }
        }
        if (l0().getMessageView() != null) {
            // A non-zero textColor takes precedence; otherwise textColorRes is resolved through
            // s0() unless it is -1, and with both unset the layout's color stays.
            if (h0().textColor != 0) {
                l0().getMessageView().setTextColor(h0().textColor);
            } else if (h0().textColorRes != -1) {
                l0().getMessageView().setTextColor(ContextCompat.getColor(s0(), h0().textColorRes));
            }
            // An empty message hides the view and also clears its text so an earlier message is
            // not left behind.
            if (TextUtils.isEmpty(h0().message)) {
                l0().getMessageView().setVisibility(View.GONE);
                l0().getMessageView().setText("");
            } else {
                l0().getMessageView().setVisibility(View.VISIBLE);
                l0().getMessageView().setText(h0().message);
            }
        }
    }

    /**
     * After super.D(), tags n() with this layer so other toasts' dismissOthers can find it,
     * dismisses the others when autoDismiss is set, copies gravity and margins into n()'s params,
     * then styles the content.
     */
    @CallSuper
    @Override
    protected void D() {
        super.D();
        n().setTag(this);
        if (h0().autoDismiss) {
            dismissOthers();
        }
        // Requires n() to carry FrameLayout.LayoutParams; any other type fails this cast with
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) n().getLayoutParams();
        layoutParams.gravity = h0().gravity;
        // Integer.MIN_VALUE marks a margin as unset, so only configured margins overwrite the
        // params; e.g. leftMargin 16 with the other three at MIN_VALUE changes only the left
        // margin.
        if (h0().leftMargin != Integer.MIN_VALUE) {
            layoutParams.leftMargin = h0().leftMargin;
        }
        if (h0().topMargin != Integer.MIN_VALUE) {
            layoutParams.topMargin = h0().topMargin;
        }
        if (h0().rightMargin != Integer.MIN_VALUE) {
            layoutParams.rightMargin = h0().rightMargin;
        }
        if (h0().bottomMargin != Integer.MIN_VALUE) {
            layoutParams.bottomMargin = h0().bottomMargin;
        }
        // Setting the params again makes the view pick up the changed gravity and margins.
        n().setLayoutParams(layoutParams);

        applyStyle();
    }

    @CallSuper
    @Override
    protected void N() {
        super.N();
    }

    /**
     * The tag is cleared before super.O() so dismissOthers running on another toast no longer
     * finds this layer through n().
     */
    @CallSuper
    @Override
    protected void O() {
        n().setTag(null);
        super.O();
    }

    @CallSuper
    @Override
    protected void P() {
        super.P();
    }

    /**
     * Removing a pending dismissTask keeps it from firing after Q; the call does nothing if
     * nothing was posted.
     */
    @CallSuper
    @Override
    protected void Q() {
        n().removeCallbacks(dismissTask);
        super.Q();
    }

    /**
     * A duration of 0 or less posts nothing, so the timer never triggers l().
     */
    @CallSuper
    @Override
    protected void W() {
        super.W();
        if (h0().duration > 0) {
            n().postDelayed(dismissTask, h0().duration);
        }
    }

    /**
     * These three factories supply the toast-specific config, params and content; h0() and l0()
     * cast the base results back to these types, so factories and casts must stay in step.
     */
    @NonNull
    @Override
    protected ToastConfig I() {
        return new ToastConfig();
    }

    @NonNull
    @Override
    protected ToastLayerParams K() {
        return new ToastLayerParams();
    }

    @NonNull
    @Override
    protected ToastContent M() {
        return new ToastContent();
    }

    @NonNull
    @Override
    public e_2 x0() {
        return l0();
    }

    /**
     * Calls super.x0() rather than x0(), since the overridden x0() delegates here and would
     * otherwise recurse forever.
     */
    @NonNull
    @Override
    public ToastLayer.ToastContent l0() {
        return (ToastLayer.ToastContent) super.x0();
    }

    @NonNull
    @Override
    public ToastLayer.ToastConfig h0() {
        return (ToastLayer.ToastConfig) super.t0();
    }

    /**
     * Builds the view tree once: with no container yet, inflates anylayer_toast_layer using
     * rootView only for params, stores it with f, creates the content view and adds it; later
     * calls reuse the stored container.
     */
    @NonNull
    @Override
    protected View H(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        if (l0().getContainer() == null) {
            FrameLayout container = (FrameLayout) inflater.inflate(R.layout.anylayer_toast_layer, rootView, false);
            l0().f(container);
            l0().setContentView(createContentView(inflater, l0().b()));
            // Content params become FrameLayout.LayoutParams: null gets WRAP_CONTENT on both axes,
            // a FrameLayout instance is kept, and any other type keeps only width and height,
            // dropping margins and gravity.
            ViewGroup.LayoutParams contentLayoutParams = l0().requireView().getLayoutParams();
            FrameLayout.LayoutParams targetLayoutParams;
            if (contentLayoutParams == null) {
                targetLayoutParams = createDefaultParams();
            } else if (contentLayoutParams instanceof FrameLayout.LayoutParams) {
                targetLayoutParams = (FrameLayout.LayoutParams) contentLayoutParams;
            } else {
                targetLayoutParams = new FrameLayout.LayoutParams(contentLayoutParams.width, contentLayoutParams.height);
            }
            l0().requireView().setLayoutParams(targetLayoutParams);
            l0().b().addView(l0().requireView());
        }
        return l0().b();
    }

    /**
     * Inflates layoutRes when no view was preset; a view preset through setView is detached from
     * its previous parent instead, because addView fails on a view that already has a parent.
     */
    @NonNull
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (l0().getViewOrNull() == null) {
            View contentView = inflater.inflate(h0().layoutRes, parent, false);
            l0().setContentView(contentView);
        } else {
            ViewGroup oldParentView = (ViewGroup) l0().requireView().getParent();
            if (oldParentView != null) {
                oldParentView.removeView(l0().requireView());
            }
        }
        return l0().requireView();
    }

    /**
     * Used only when the content view has no layout params of its own.
     */
    @NonNull
    protected FrameLayout.LayoutParams createDefaultParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * When the base class supplies no animator, falls back to AnchorAnimators.createInAnimator
     * with its duration taken from field c of per.goweii.anylayer.c_2.a().
     */
    @NonNull
    @Override
    protected Animator J(@NonNull View target) {
        Animator animator = super.J(target);
        if (animator == null) {
            per.goweii.anylayer.c_2.a();
        }
        if (animator == null) {
            animator = AnchorAnimators.createInAnimator(target);
            animator.setDuration(per.goweii.anylayer.c_2.a().c);
        }
        return animator;
    }

    /**
     * Mirrors J for the exit, falling back to AnchorAnimators.createOutAnimator with the same
     * duration source.
     */
    @NonNull
    @Override
    protected Animator L(@NonNull View target) {
        Animator animator = super.L(target);
        if (animator == null) {
            per.goweii.anylayer.c_2.a();
        }
        if (animator == null) {
            animator = AnchorAnimators.createOutAnimator(target);
            animator.setDuration(per.goweii.anylayer.c_2.a().c);
        }
        return animator;
    }

    /**
     * Keeps the content view apart from the container held by e_2; the icon and message getters
     * look children up by fixed ids and return null when the layout lacks them, which applyStyle
     * checks before styling.
     */
    public static class ToastContent extends e_2 {

        private View contentView;

        @NonNull
        public View requireView() {
            // The message passed along says this must be called after show.
            ViewUtils.requireNonNull(contentView, "必须在show方法后调用");
            return contentView;
        }

        @Nullable
        protected View getViewOrNull() {
            return contentView;
        }

        @Override
        public void f(@NonNull View container) {
            super.f(container);
        }

        @Override
        @NonNull
        public FrameLayout b() {
            return (FrameLayout) super.b();
        }

        /**
         * H treats a null result as no container built yet.
         */
        @Nullable
        protected FrameLayout getContainer() {
            return (FrameLayout) super.c();
        }

        protected void setContentView(@NonNull View contentView) {
            this.contentView = contentView;
        }

        @Nullable
        public ImageView getIconView() {
            return contentView.findViewById(R.id.anylayler_toast_content_icon);
        }

        @Nullable
        public TextView getMessageView() {
            return contentView.findViewById(R.id.anylayler_toast_content_msg);
        }
    }

    protected static class ToastLayerParams extends d_2 {}

    /**
     * Per-toast settings read by D, applyStyle, W and createContentView; the private fields are
     * reachable from ToastLayer because it encloses this class. Defaults are copied from
     * per.goweii.anylayer.c_2.a() when each config is constructed, so later changes there do not
     * reach existing configs.
     */
    protected static class ToastConfig extends c_2 {

        private int layoutRes = R.layout.anylayer_toast_content;

        private boolean autoDismiss = true;
        /**
         * Zero or less turns off the delayed dismissTask in W.
         */
        private long duration = per.goweii.anylayer.c_2.a().d;

        @NonNull private CharSequence message = "";
        private int iconRes = 0;
        @Nullable private Drawable background = null;
        private int backgroundRes = per.goweii.anylayer.c_2.a().e;
        private int backgroundTint = 0;
        /**
         * 0 here defers to textColorRes, and -1 there leaves the layout's text color.
         */
        @ColorInt private int textColor = per.goweii.anylayer.c_2.a().f;
        @ColorRes private int textColorRes = per.goweii.anylayer.c_2.a().g;
        private float alpha = per.goweii.anylayer.c_2.a().h;

        private int gravity = per.goweii.anylayer.c_2.a().i;
        /**
         * Integer.MIN_VALUE in any margin leaves that side as the layout defines it.
         */
        private int leftMargin = per.goweii.anylayer.c_2.a().j;
        private int topMargin = per.goweii.anylayer.c_2.a().k;
        private int rightMargin = per.goweii.anylayer.c_2.a().l;
        private int bottomMargin = per.goweii.anylayer.c_2.a().m;

    }

}
