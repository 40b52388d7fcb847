/*
 * Lets a frame follow the finger about its parent by moving its translation, while taps still
 * reach its children until the finger passes the touch slop. onInterceptTouchEvent notes the down
 * point and takes the gesture once a move goes past the slop. onTouchEvent then starts the drag,
 * shifts the translation by each move's raw step and reports to the listener. Both methods share
 * downX, downY and dragging.
 */
package cn.valririo.www.android_pad_booking.view.layer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The floating call window's frame: it can be dragged about its parent, and tells its
 * OnDragListener when a drag starts, moves and ends.
 */
public class DialDragLayout extends FrameLayout {

    /**
     * onDragStart comes once per gesture, onDragging after each shift, onDragEnd only if a drag
     * started, and onRelease on every up or cancel.
     */
    public interface OnDragListener {
        void onDragStart(View dragLayout);

        void onDragging(View dragLayout);

        void onDragEnd(View dragLayout);

        void onRelease(View dragLayout);
    }

    private OnDragListener onDragListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public DialDragLayout(Context context) {
        this(context, null);
    }

    public DialDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            // A new gesture never starts as a drag left over from the last one.
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // True takes the gesture from the child, which gets a cancel; later events come to
            // onTouchEvent.
            return isDrag(event);
        }
        return false;
    }

    private boolean isDrag(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Raw screen points are used, so the view's own translation doesn't change the distance;
        // with a slop of 8, a 10 px move counts as a drag.
        return Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // True on down keeps the following moves coming here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isDrag(event)) {
                    dragging = true;
                    if (onDragListener != null) {
                        onDragListener.onDragStart(this);
                    }
                }
                if (dragging) {
                    setTranslationX(getTranslationX() + event.getRawX() - downX);
                    setTranslationY(getTranslationY() + event.getRawY() - downY);
                    downX = event.getRawX();
                    // The reference moves with the finger, so each move adds only its own step:
                    // down at 100, then 130 adds 30, then 135 adds 5.
                    downY = event.getRawY();
                    if (onDragListener != null) {
                        onDragListener.onDragging(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onDragListener != null) {
                    if (dragging) {
                        onDragListener.onDragEnd(this);
                    }
                    // onRelease also comes for a tap that never dragged.
                    onDragListener.onRelease(this);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
