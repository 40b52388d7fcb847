// Stand-in for AnyLayer's Layer (per.goweii.anylayer, served only by JitPack), under the R8 name
// the app calls (d_2). A layer builds its child view on show, adds it to a parent view, runs the
// in/out animators and calls its lifecycle hooks and its show/dismiss/click listeners.
//   Z show, l/m(anim) dismiss, B isShown, n child, r parent, s(id) view in child, t view holder,
//   E(listener, ids) click, F(listener, ids) click then dismiss, R dismiss listener, X show listener;
//   hooks C create, D attach, N pre-show, W post-show, Q pre-dismiss, O detach, P post-dismiss,
//   m0 configuration change; factories H child, I config, J/L in/out animator, K listeners, M holder.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class d_2 {

    /** OnClickListener. */
    public interface n_2 {
        void a(d_2 layer, View v);
    }

    /** OnDismissListener: a when dismissing starts, b once dismissed. */
    public interface o_2 {
        void a(d_2 layer);

        void b(d_2 layer);
    }

    /** OnShowListener: a when showing starts, b once shown. */
    public interface r_2 {
        void a(d_2 layer);

        void b(d_2 layer);
    }

    /** Config. */
    public static class p_2 {
    }

    /** ListenerHolder. */
    public static class q_2 {
        final List<r_2> showListeners = new ArrayList<>();
        final List<o_2> dismissListeners = new ArrayList<>();
        final List<Object[]> clicks = new ArrayList<>();
    }

    /** ViewHolder: the parent the child goes into and the child. */
    public static class t_2 {
        private ViewGroup parent;
        private View child;

        public ViewGroup e() {
            return parent;
        }

        void setParent(ViewGroup parent) {
            this.parent = parent;
        }

        public void f(View child) {
            this.child = child;
        }

        public View b() {
            if (child == null) {
                throw new NullPointerException("child not created yet");
            }
            return child;
        }

        public View c() {
            return child;
        }
    }

    protected final p_2 mConfig;
    protected final q_2 mListeners;
    protected final t_2 mViewHolder;
    private boolean created;
    private boolean shown;
    private Animator running;

    public d_2() {
        mConfig = I();
        mListeners = K();
        mViewHolder = M();
    }

    protected p_2 I() {
        return new p_2();
    }

    protected q_2 K() {
        return new q_2();
    }

    protected t_2 M() {
        return new t_2();
    }

    public t_2 t() {
        return mViewHolder;
    }

    /** The parent view the child is added to. */
    protected abstract ViewGroup u0();

    /** Adds the child to the parent. */
    protected void v0(ViewGroup parent, View child) {
        parent.addView(child);
    }

    protected abstract View H(LayoutInflater inflater, ViewGroup parent);

    protected Animator J(View target) {
        return null;
    }

    protected Animator L(View target) {
        return null;
    }

    protected void C() {
    }

    protected void D() {
        for (Object[] click : mListeners.clicks) {
            final n_2 listener = (n_2) click[0];
            final boolean dismiss = (Boolean) click[1];
            int[] ids = (int[]) click[2];
            List<View> views = new ArrayList<>();
            if (ids.length == 0) {
                views.add(n());
            }
            for (int id : ids) {
                View view = s(id);
                if (view != null) {
                    views.add(view);
                }
            }
            for (View view : views) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.a(d_2.this, v);
                        }
                        if (dismiss) {
                            l();
                        }
                    }
                });
            }
        }
    }

    protected void N() {
    }

    protected void W() {
    }

    protected void Q() {
    }

    protected void O() {
    }

    protected void P() {
    }

    protected void m0(Configuration newConfig) {
    }

    public void Z() {
        if (shown) {
            return;
        }
        shown = true;
        if (!created) {
            created = true;
            C();
        }
        ViewGroup parent = u0();
        mViewHolder.setParent(parent);
        View child = H(LayoutInflater.from(parent.getContext()), parent);
        mViewHolder.f(child);
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        v0(parent, child);
        D();
        for (r_2 listener : new ArrayList<>(mListeners.showListeners)) {
            listener.a(this);
        }
        N();
        endRunning();
        Animator animator = J(child);
        runThen(animator, this::afterShow);
    }

    /** Runs after at once without an animator, else when the animator ends uncancelled. */
    private void runThen(Animator animator, Runnable after) {
        if (animator == null) {
            after.run();
            return;
        }
        running = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                running = null;
                if (!cancelled) {
                    after.run();
                }
            }
        });
        animator.start();
    }

    private void afterShow() {
        W();
        for (r_2 listener : new ArrayList<>(mListeners.showListeners)) {
            listener.b(this);
        }
    }

    public void l() {
        m(true);
    }

    public void m(boolean withAnim) {
        if (!shown) {
            return;
        }
        shown = false;
        for (o_2 listener : new ArrayList<>(mListeners.dismissListeners)) {
            listener.a(this);
        }
        Q();
        endRunning();
        Animator animator = withAnim ? L(n()) : null;
        runThen(animator, this::afterDismiss);
    }

    private void afterDismiss() {
        View child = n();
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        O();
        P();
        for (o_2 listener : new ArrayList<>(mListeners.dismissListeners)) {
            listener.b(this);
        }
    }

    private void endRunning() {
        if (running != null) {
            Animator animator = running;
            running = null;
            animator.cancel();
        }
    }

    public boolean B() {
        return shown;
    }

    public View n() {
        return mViewHolder.b();
    }

    public ViewGroup r() {
        return mViewHolder.e();
    }

    public View s(int id) {
        View child = mViewHolder.c();
        return child == null ? null : child.findViewById(id);
    }

    public d_2 E(n_2 listener, int... ids) {
        mListeners.clicks.add(new Object[]{listener, false, ids});
        return this;
    }

    public d_2 F(n_2 listener, int... ids) {
        mListeners.clicks.add(new Object[]{listener, true, ids});
        return this;
    }

    public d_2 R(o_2 listener) {
        mListeners.dismissListeners.add(listener);
        return this;
    }

    public d_2 X(r_2 listener) {
        mListeners.showListeners.add(listener);
        return this;
    }
}
