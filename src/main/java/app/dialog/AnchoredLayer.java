/*
 * Places a layer built on the anylayer dialog base next to an anchor View. The anchor lives in
 * AnchorContent, reached through l0(), and the placement options live in AnchorConfig, reached
 * through h0(); I(), K() and M() supply these subclasses in place of the base types. I0 sizes the
 * u() view from the s() view's MATCH_PARENT or WRAP_CONTENT state and hands updatePosition to
 * ViewUtils.runWhenLaidOut for r(), and m0 repeats updatePosition through
 * ViewUtils.runOnNextLayout for n(). updatePosition turns the anchor's screen location into
 * coordinates relative to k(), then runs computeAnchorPosition, which sizes and moves u(), before
 * applyAnchorLayout, which reads u()'s new position to place and size n().
 */
package app.dialog;

import popup.Direction;
import popup.HorizontalAlign;
import popup.PopupAnchor;
import utils.AnchorAnimators;
import utils.ViewUtils;

import android.animation.Animator;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnchoredLayer extends per.goweii.anylayer.dialog.a_2 {
    /**
     * When non-null, O() removes this listener from the view tree observer of l0().e() and clears
     * the field, so a repeated O() skips the removal.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = null;

    /**
     * 基于锚点占位 View 的浮层
     *
     * @param anchor 锚点 View
     */
    public AnchoredLayer(@NonNull View anchor) {
        // The anchor is stored in the AnchorContent object, and updatePosition reads it back there
        // on every positioning pass.
        super(anchor.getContext());
        l0().setAnchorView(anchor);
    }

    /**
     * 是否按内容区域调整 n() 视图的尺寸和位置
     *
     * @param matchAnchorSize false 时该视图固定在原点
     * @return AnchoredLayer
     */
    @NonNull
    public AnchoredLayer setMatchAnchorSize(boolean matchAnchorSize) {
        // applyAnchorLayout reads this flag: when false, n() is pinned at (0, 0) and never
        // resized.
        h0().matchAnchorSize = matchAnchorSize;
        return this;
    }

    /**
     * 浮层的位置设置
     *
     * @param direction       方向
     * @param horizontalAlign 水平对齐方式
     * @param verticalAlign   垂直对齐方式
     * @param constrainToScreen   true 时将浮层限制在父布局范围内
     * @return AnchoredLayer
     */
    @NonNull
    public AnchoredLayer setAnchorPosition(@NonNull Direction direction,
                                           @NonNull HorizontalAlign horizontalAlign,
                                           @NonNull PopupAnchor verticalAlign,
                                           boolean constrainToScreen
    ) {
        // These values are only read during updatePosition, so changing them on a shown layer
        // takes effect on the next positioning pass.
        h0().direction = direction;
        h0().horizontalAlign = horizontalAlign;
        h0().verticalAlign = verticalAlign;
        h0().constrainToScreen = constrainToScreen;
        return this;
    }

    @Override
    @CallSuper
    protected void D() {
        super.D();
    }

    @NonNull
    @Override
    public AnchorConfig h0() {
        return (AnchorConfig) super.h0();
    }

    @NonNull
    @Override
    public AnchorAnimConfig F0() {
        return (AnchorAnimConfig) super.F0();
    }

    @NonNull
    @Override
    public AnchorContent l0() {
        return (AnchorContent) super.l0();
    }

    @NonNull
    @Override
    public per.goweii.anylayer.d_2.t_2 t() {
        // Both t() and x0() return the same AnchorContent object as l0().
        return l0();
    }

    @NonNull
    @Override
    public per.goweii.anylayer.a_2.e_2 x0() {
        return l0();
    }

    @NonNull
    @Override
    protected AnchorConfig I() {
        return new AnchorConfig();
    }

    @NonNull
    @Override
    protected AnchorAnimConfig K() {
        return new AnchorAnimConfig();
    }

    @NonNull
    @Override
    protected AnchorContent M() {
        return new AnchorContent();
    }

    @Override
    @IntRange(from = 0)
    protected int i0() {
        return 2000;
    }

    @NonNull
    @Override
    protected Animator S0(@NonNull View target) {
        // The enter and exit animations both come from AnchorAnimators, applied to the target view
        // passed in.
        return AnchorAnimators.createInAnimator(target);
    }

    @NonNull
    @Override
    protected Animator T0(@NonNull View target) {
        return AnchorAnimators.createOutAnimator(target);
    }

    @Override
    @CallSuper
    protected void C() {
        super.C();
    }

    @Override
    @CallSuper
    protected void N() {
        super.N();
    }

    @Override
    @CallSuper
    protected void O() {
        if (scrollListener != null) {
            l0().e().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollListener = null;
        }
        super.O();
    }

    @Override
    @CallSuper
    protected void P() {
        super.P();
    }

    @Override
    @CallSuper
    protected void Q() {
        super.Q();
    }

    @Override
    @CallSuper
    protected void W() {
        super.W();
    }

    @Override
    protected void H0() {
        super.H0();
    }

    @NonNull
    @Override
    protected View H(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return super.H(inflater, parent);
    }

    @Override
    protected void q0() {
        // Unlike the other overrides, q0 does not call super; it passes r() to r0 and turns on
        // padding clipping for r().
        r0(l0().r());
        l0().r().setClipToPadding(true);
    }

    @Override
    protected void I0() {
        super.I0();
        // The clipChildren setting, true by default, is applied to both u() and r().
        l0().u().setClipChildren(h0().clipChildren);
        l0().r().setClipChildren(h0().clipChildren);
        l0().r().setClipToPadding(true);
        final FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) l0().s().getLayoutParams();
        final FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) l0().u().getLayoutParams();
        // u() mirrors s(): a MATCH_PARENT root makes u() fill it, and any other root value, fixed
        // sizes included, gives u() WRAP_CONTENT. computeAnchorPosition uses the same MATCH_PARENT
        // test to choose between resizing u() and only moving it.
        if (rootParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            contentParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (rootParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        l0().u().setLayoutParams(contentParams);
        // Positioning is deferred because updatePosition reads view sizes and screen locations,
        // which only hold real values once r() has been laid out.
        ViewUtils.runWhenLaidOut(l0().r(), new Runnable() {
            @Override
            public void run() {
                AnchoredLayer.this.updatePosition();
            }
        });
    }

    @Override
    protected void J0() {
        super.J0();
        final FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) l0().s().getLayoutParams();
        if (Build.VERSION.SDK_INT >= 24) {
            // -1 is FrameLayout's unspecified gravity, so s() takes FrameLayout's default
            // top-start placement in both branches.
            rootParams.gravity = -1;
        } else {
            rootParams.gravity = -1;
        }
        l0().s().setLayoutParams(rootParams);
    }

    @Override
    protected void m0(@NonNull Configuration newConfig) {
        super.m0(newConfig);
        // A configuration change can alter every size and location, so the position is recomputed
        // after n() is next laid out.
        ViewUtils.runOnNextLayout(l0().n(), new Runnable() {
            @Override
            public void run() {
                AnchoredLayer.this.updatePosition();
            }
        });
    }

    /**
     * 更新位置
     */
    public void updatePosition() {
        final View anchorView = l0().getAnchorView();
        int anchorLeft = 0;
        int anchorTop = 0;
        // The array starts at (0, 0), so with no anchor the location stays at the origin: with k()
        // at screen (0, 100), a null anchor gives anchorLeft 0, anchorTop -100 and a zero size.
        final int[] anchorLocation = new int[]{anchorLeft, anchorTop};
        if (anchorView != null) {
            anchorView.getLocationOnScreen(anchorLocation);
        }
        final int[] parentLocation = new int[2];
        l0().k().getLocationOnScreen(parentLocation);
        // Subtracting k()'s screen location turns the anchor's screen coordinates into coordinates
        // relative to k().
        anchorLeft = anchorLocation[0] - parentLocation[0];
        anchorTop = anchorLocation[1] - parentLocation[1];
        int anchorWidth = 0;
        int anchorHeight = 0;
        if (anchorView != null) {
            anchorWidth = anchorView.getWidth();
            anchorHeight = anchorView.getHeight();
        }
        computeAnchorPosition(anchorLeft, anchorTop, anchorWidth, anchorHeight);
        applyAnchorLayout();
    }

    private void applyAnchorLayout() {
        // Without matchAnchorSize, n() is pinned at the origin and keeps whatever size it has.
        if (!h0().matchAnchorSize) {
            l0().n().setX(0);
            l0().n().setY(0);
            return;
        }

        // getX and getY already reflect the position computeAnchorPosition just set, but getWidth
        // and getHeight still report the last layout, so a size just assigned to u() shows up here
        // only after the next layout pass.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) l0().n().getLayoutParams();
        int originalWidth = l0().n().getWidth();
        int originalHeight = l0().n().getHeight();
        int width = l0().u().getWidth();
        int height = l0().u().getHeight();
        float translateX = l0().u().getX();
        float translateY = l0().u().getY();

        float lastWidth = params.width;
        float lastHeight = params.height;
        int rootWidth = l0().r().getWidth();
        int rootHeight = l0().r().getHeight();

        // In horizontal mode n() follows u() along x only; its y is forced to 0 after the switch.
        if (h0().direction == Direction.HORIZONTAL) {
            switch (h0().horizontalAlign) {
                case ALIGN_LEFT:
                // n() keeps u()'s x; with alignToAnchorEdge its width runs to r()'s right edge: a
                // root width of 1000 and a u() x of 300 give a width of 700.
                case TO_RIGHT:
                case ALIGN_PARENT_LEFT:
                    if (h0().alignToAnchorEdge) {
                        lastWidth = (int) (rootWidth - translateX);
                    }
                    break;
                case ALIGN_RIGHT:
                case TO_LEFT:
                // n() is shifted so its right edge meets u()'s right edge: n() width 400 and u()
                // at x 300 with width 200 give contentRight 500 and x 100, spanning 100 to 500.
                // With alignToAnchorEdge, n() instead starts at 0 and is 500 wide.
                case ALIGN_PARENT_RIGHT: {
                    float contentRight = translateX + width;
                    translateX = -(originalWidth - contentRight);
                    if (h0().alignToAnchorEdge) {
                        translateX = 0;
                        lastWidth = contentRight;
                    }
                    break;
                }
                default:
                    translateX = 0;
                    break;
            }
            translateY = 0;
        } else if (h0().direction == Direction.VERTICAL) {
            // Vertical mode mirrors the horizontal cases on the y axis, and x is forced to 0 after
            // the switch; with neither direction, n() goes to the origin.
            switch (h0().verticalAlign) {
                case ALIGN_TOP:
                case BELOW:
                case ALIGN_PARENT_TOP:
                    if (h0().alignToAnchorEdge) {
                        lastHeight = (int) (rootHeight - translateY);
                    }
                    break;
                case ALIGN_BOTTOM:
                case ABOVE:
                // n() is shifted so its bottom meets u()'s bottom; with alignToAnchorEdge it
                // starts at 0 and its height becomes contentBottom.
                case ALIGN_PARENT_BOTTOM: {
                    float contentBottom = translateY + height;
                    translateY = -(originalHeight - contentBottom);
                    if (h0().alignToAnchorEdge) {
                        translateY = 0;
                        lastHeight = contentBottom;
                    }
                    break;
                }
                default:
                    translateX = 0;
                    translateY = 0;
                    break;
            }
            translateX = 0;
        } else {
            translateX = 0;
            translateY = 0;
        }

        // lastWidth and lastHeight start from the current params, so setLayoutParams, and the
        // relayout it asks for, happens only when an alignment case assigned a new size; the float
        // values are truncated to int.
        final boolean w = params.width != lastWidth;
        final boolean h = params.height != lastHeight;
        if (w || h) {
            params.width = (int) lastWidth;
            params.height = (int) lastHeight;
            l0().n().setLayoutParams(params);
        }

        l0().n().setX(translateX);
        l0().n().setY(translateY);
    }

    /**
     * 计算浮层的位置
     *
     * @param anchorLeft   锚点占位 view 左上角 x 坐标
     * @param anchorTop    锚点占位 view 左上角 y 坐标
     * @param anchorWidth  锚点占位 view 宽度
     * @param anchorHeight 锚点占位 view 高度
     */
    private void computeAnchorPosition(int anchorLeft, int anchorTop, int anchorWidth, int anchorHeight) {
        // r()'s screen location gives the root edges that the MATCH_PARENT branches measure the
        // free space against.
        int[] rootBorder = new int[2];
        l0().r().getLocationOnScreen(rootBorder);
        int rootLeft = rootBorder[0];
        int rootTop = rootBorder[1];

        final int parentWidth = l0().r().getWidth();
        final int parentHeight = l0().r().getHeight();
        int width = l0().u().getWidth();
        int height = l0().u().getHeight();
        float translateX = 0;
        float translateY = 0;
        // 目标尺寸默认保持内容当前尺寸
        float targetWidth = width;
        float targetHeight = height;

        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) l0().s().getLayoutParams();
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) l0().u().getLayoutParams();

        // When s() is MATCH_PARENT (width -1), most cases resize u() to the space between the
        // anchor and a root edge, minus horizontalOffset; otherwise they only move u(). For
        // TO_RIGHT with anchorLeft 100, anchorWidth 50, rootLeft 0 and parentWidth 400, x becomes
        // 150 and the target width 250.
        switch (h0().horizontalAlign) {
            case TO_LEFT:
                if (rootParams.width == -1) {
                    targetWidth = anchorLeft - rootLeft - h0().horizontalOffset;
                } else {
                    translateX = anchorLeft - width;
                }
                break;
            case ALIGN_LEFT:
                if (rootParams.width == -1) {
                    targetWidth = parentWidth - (anchorLeft - rootLeft) - h0().horizontalOffset;
                }
                translateX = anchorLeft;
                break;
            case TO_RIGHT:
                translateX = anchorLeft + anchorWidth;
                if (rootParams.width == -1) {
                    targetWidth = (rootLeft + parentWidth) - (anchorLeft + anchorWidth) - h0().horizontalOffset;
                }
                break;
            case ALIGN_RIGHT:
                if (rootParams.width == -1) {
                    targetWidth = anchorLeft - rootLeft + anchorWidth - h0().horizontalOffset;
                } else {
                    translateX = anchorLeft - (width - anchorWidth);
                }
                break;
            case CENTER:
                // Uses the smaller side margin on both sides so u() is centred on the anchor: with
                // margins 100 and 250 and anchor width 50, x is 0 and the width 250, so the centre
                // lands at 125, the anchor's centre. With the margins swapped, x becomes 150.
                if (rootParams.width == -1) {
                    int left = anchorLeft - rootLeft;
                    int right = (rootLeft + parentWidth) - (anchorLeft + anchorWidth);
                    float centerWidth;
                    if (left < right) {
                        translateX = 0;
                        centerWidth = anchorWidth + (left * 2);
                    } else {
                        translateX = left - right;
                        centerWidth = anchorWidth + (right * 2);
                    }
                    targetWidth = centerWidth - h0().horizontalOffset;
                } else {
                    // Centres u() on the anchor at its current width: anchorLeft 100, width 200
                    // and anchor width 50 give x 25, so u() spans 25 to 225 around the anchor's
                    // centre at 125.
                    translateX = anchorLeft - (width - anchorWidth) / 2F;
                }
                break;
            case TO_PARENT_LEFT:
                // TO_PARENT_LEFT and TO_PARENT_RIGHT place u() just outside the root's left or
                // right edge at its current size.
                translateX = -width;
                break;
            case TO_PARENT_RIGHT:
                translateX = parentWidth;
                break;
            case ALIGN_PARENT_LEFT:
                if (rootParams.width == -1) {
                    targetWidth = width - h0().horizontalOffset;
                }
                break;
            case ALIGN_PARENT_RIGHT:
                if (rootParams.width == -1) {
                    targetWidth = width - h0().horizontalOffset;
                } else {
                    translateX = rootLeft + parentWidth - width;
                }
                break;
            case CENTER_PARENT:
                if (rootParams.width == -1) {
                    targetWidth = width - h0().horizontalOffset;
                } else {
                    translateX = (parentWidth - width) / 2F;
                }
                break;
            default:
                translateX = 0;
                break;
        }

        switch (h0().verticalAlign) {
            case ABOVE:
                // In the MATCH_PARENT case ABOVE also resets x to 0, overriding whatever the
                // horizontal switch chose.
                if (rootParams.height == -1) {
                    targetHeight = anchorTop - rootTop - h0().verticalOffset;
                    translateY = 0;
                    translateX = 0;
                } else {
                    translateY = anchorTop - height;
                }
                break;
            case ALIGN_TOP:
                if (rootParams.height == -1) {
                    targetHeight = parentHeight - (anchorTop - rootTop) - h0().verticalOffset;
                }
                translateY = anchorTop;
                break;
            case BELOW:
                translateY = anchorTop + anchorHeight;
                if (rootParams.height == -1) {
                    targetHeight = (rootTop + parentHeight) - (anchorTop + anchorHeight) - h0().verticalOffset;
                }
                break;
            case ALIGN_BOTTOM:
                if (rootParams.height == -1) {
                    targetHeight = anchorTop - rootTop + anchorHeight - h0().verticalOffset;
                } else {
                    translateY = anchorTop - (height - anchorHeight);
                }
                break;
            // As the horizontal CENTER: only match parent reassigns the height, and outside it the
            // current height is kept.
            case CENTER: {
                float centerHeight = height;
                if (rootParams.height == -1) {
                    int top = anchorTop - rootTop;
                    int bottom = (rootTop + parentHeight) - (anchorTop + anchorHeight);
                    if (top < bottom) {
                        translateY = 0;
                        centerHeight = anchorHeight + (top * 2);
                    } else {
                        translateY = top - bottom;
                        centerHeight = anchorHeight + (bottom * 2);
                    }
                    targetHeight = centerHeight - h0().verticalOffset;
                } else {
                    translateY = anchorTop - (height - anchorHeight) / 2F;
                }
                break;
            }
            case ABOVE_PARENT:
                translateY = -height;
                break;
            case BELOW_PARENT:
                translateY = parentHeight;
                break;
            case ALIGN_PARENT_TOP:
                if (rootParams.height == -1) {
                    targetHeight = height - h0().verticalOffset;
                }
                break;
            case ALIGN_PARENT_BOTTOM:
                if (rootParams.height == -1) {
                    targetHeight = height - h0().verticalOffset;
                } else {
                    translateY = rootTop + parentHeight - height;
                }
                break;
            case CENTER_PARENT:
                if (rootParams.height == -1) {
                    targetHeight = height - h0().verticalOffset;
                } else {
                    translateY = (parentHeight - height) / 2F;
                }
                break;
            default:
                translateY = 0;
                break;
        }
        // u()'s layout params are rewritten only when either target dimension differs from the
        // current measured size; both targets are truncated to int.
        final boolean w = height != targetHeight;
        final boolean h = width != targetWidth;
        if (w || h) {
            params.width = (int) targetWidth;
            params.height = (int) targetHeight;
            l0().u().setLayoutParams(params);
        }

        // Offsets are added after sizing, so in the MATCH_PARENT case they both shrink u() and
        // shift it: a horizontalOffset of 10 on the TO_RIGHT example above gives width 240 and x
        // 160.
        if ((h0().horizontalOffset != 0)) {
            translateX += h0().horizontalOffset;
        }
        if ((h0().verticalOffset != 0)) {
            translateY += h0().verticalOffset;
        }
        // The bounds 0 to parent size minus target size use the target sizes, not the measured
        // ones: parentWidth 400, targetWidth 250 and an x of 200 yield 150.
        if (h0().constrainToScreen) {
            translateX = ViewUtils.clamp(translateX, 0, parentWidth - targetWidth);
            translateY = ViewUtils.clamp(translateY, 0, parentHeight - targetHeight);
        }
        l0().u().setX(translateX);
        l0().u().setY(translateY);
    }

    protected static class AnchorAnimConfig extends per.goweii.anylayer.dialog.a_2.g {
    }

    /**
     * A null anchor is allowed; updatePosition then treats it as a zero-size view at the screen
     * origin.
     */
    public static class AnchorContent extends per.goweii.anylayer.dialog.a_2.j {
        @Nullable
        private View anchorView;

        @Nullable
        public View getAnchorView() {
            return anchorView;
        }

        public void setAnchorView(@Nullable View anchorView) {
            this.anchorView = anchorView;
        }
    }

    /**
     * Defaults place u() below the anchor, centred horizontally, in vertical mode, with child
     * clipping, n() resizing and screen constraining on, and no offsets.
     */
    protected static class AnchorConfig extends per.goweii.anylayer.dialog.a_2.f_2 {
        protected boolean followAnchorScroll = false;
        protected boolean clipChildren = true;
        protected boolean matchAnchorSize = true;
        protected boolean keepInParent = true;
        protected boolean alignToAnchorEdge = false;
        protected boolean constrainToScreen = true;
        @NonNull
        protected Direction direction = Direction.VERTICAL;
        @NonNull
        protected HorizontalAlign horizontalAlign = HorizontalAlign.CENTER;
        @NonNull
        protected PopupAnchor verticalAlign = PopupAnchor.BELOW;

        /**
         * Offsets are in pixels; in the MATCH_PARENT case they are subtracted from the computed
         * size and then added to the position.
         */
        protected float horizontalOffset = 0f;
        protected float verticalOffset = 0f;
    }
}
