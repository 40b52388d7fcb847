/*
 * Fills one LinearLayout inside the scroll view with a title view per adapter position, then
 * relays pager events to those views by casting each child to TabTitleView. Title layout params
 * are picked from adjustMode only inside setAdapter, so setAdjustMode must be called first for the
 * titles to share the width.
 */
package navigation;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import tabs.TabNavigatorAdapter;
import tabs.TabTitleView;

/**
 * A row of tab titles from its adapter, scrolling sideways; in adjust mode the titles share the
 * width. It tells the titles which page is selected and how far the pager has scrolled.
 */
public class TabNavigator extends HorizontalScrollView {
    private final LinearLayout titleContainer;
    private TabNavigatorAdapter adapter;
    private boolean adjustMode;

    public TabNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        // Content width lets the row grow past the view so that it can scroll.
        addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        // Filling the viewport stretches the container to the view's width, which the weighted
        // titles then split.
        setFillViewport(adjustMode);
        titleContainer.getLayoutParams().width = adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
    }

    public TabNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TabNavigatorAdapter adapter) {
        this.adapter = adapter;
        titleContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must also be a TabTitleView, since the page callbacks cast it.
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, params);
        }
    }

    public void onPageSelected(int position) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TabTitleView title = (TabTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (position >= 0 && position < count) {
            View selected = titleContainer.getChildAt(position);
            // Scrolls so the selected title sits centred: with left 300, title width 100 and view
            // width 500, the target is 300 - 200 = 100.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    /** The page at position is leaving by offset, and the next one entering by as much. */
    public void onPageScrolled(int position, float offset) {
        int count = titleContainer.getChildCount();
        // An offset of 0 means the pager is at rest on a page, so no title is told to move.
        if (position < 0 || position >= count || offset == 0f) {
            return;
        }
        ((TabTitleView) titleContainer.getChildAt(position)).onLeave(position, count, offset, true);
        if (position + 1 < count) {
            ((TabTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, offset, true);
        }
    }
}
