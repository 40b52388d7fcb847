/*
 * Registers itself on the root view's ViewTreeObserver when built and, after every layout pass,
 * compares the root view's height with the window's visible frame to judge whether the soft
 * keyboard covers part of it. Listeners hear only of changes between open and closed, and every
 * focus change in the tree is passed to all of them.
 */
package cn.valririo.www.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens or closes over the given root view (the
 * visible part of the window shrinks by more than 100 px), and when the focus moves.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnGlobalFocusChangeListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();

        void onSoftKeyboardFoucusChanged(View oldFocus, View newFocus);
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard already open at construction is reported on the first layout
     * pass.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        activityRootView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // E.g. a root view 1920 px high over a visible frame of 1000 px gives 920, which reports
        // opened with 920; a difference of exactly 100 neither opens nor closes, so the state
        // stays.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        if (!isSoftKeyboardOpened && heightDiff > 100) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < 100) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        for (SoftKeyboardStateListener listener : listeners) {
            listener.onSoftKeyboardFoucusChanged(oldFocus, newFocus);
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
