/*
 * Places even gaps between RecyclerView items in lists and grids. Every item from position
 * spanCount on gets a row gap above it (or below, when reversed), and side insets share the column
 * gap across spans, with the axes swapped for horizontal layouts. getItemOffsets resolves span
 * index, orientation and reverse direction from the attached layout manager and mirrors them for
 * the right-to-left resource flag. It then calls the prepareItemOffsets hook, followed by
 * applyOffsets. No position is singled out, so the first row has no leading gap and the last item
 * gets the normal one.
 */
package cn.valririo.www.android_pad_booking.view.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Px;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Adds configurable margins around {@link RecyclerView}'s items with GridLayoutManager.
 */
public class LayoutMarginDecoration extends MarginItemDecoration {

    void applyOffsets(Rect rect, int position, int spanIndex, int itemCount, int orientation, boolean reverseLayout, boolean rtl) {
        if (orientation == GridLayoutManager.VERTICAL) {
            rect.left = horizontalSpace * spanIndex / spanCount;
            rect.right = horizontalSpace - horizontalSpace * (spanIndex + 1) / spanCount;

            if (reverseLayout) {
                // The test counts positions, not rows: with spanCount 3, positions 0 to 2 get no
                // row gap and positions from 3 on get verticalSpace. This matches the first row
                // only when each item fills one span.
                if (position >= spanCount) {
                    rect.bottom = verticalSpace;
                }
            } else {
                if (position >= spanCount) {
                    rect.top = verticalSpace;
                }
            }
        } else if (orientation == GridLayoutManager.HORIZONTAL) {
            rect.top = verticalSpace * spanIndex / spanCount;
            rect.bottom = verticalSpace - verticalSpace * (spanIndex + 1) / spanCount;

            if (reverseLayout) {
                if (position >= spanCount) {
                    rect.right = horizontalSpace;
                }
            } else {
                if (position >= spanCount) {
                    rect.left = horizontalSpace;
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        boolean rtl = parent.getContext().getResources().getBoolean(R.bool.is_right_to_left);
        int position = parent.getChildAdapterPosition(view);
        int spanIndex = position % spanCount;
        int orientation = GridLayoutManager.VERTICAL;
        boolean reverseLayout = false;
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getOrientation();
            reverseLayout = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getReverseLayout();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (parent.getLayoutManager() instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
            reverseLayout = ((GridLayoutManager) parent.getLayoutManager()).getReverseLayout();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            if (rtl && (orientation == GridLayoutManager.VERTICAL)) {
                spanIndex = spanCount - spanIndex - 1;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            reverseLayout = ((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout();
            spanIndex = 0;
            position = parent.getChildAdapterPosition(view);
        }

        if (rtl && orientation == GridLayoutManager.HORIZONTAL) {
            position = state.getItemCount() - position - 1;
        }

        // The base prepareItemOffsets in MarginItemDecoration has an empty body, so this call only
        // does work in a subclass that overrides it; it runs before applyOffsets and sees the
        // already mirrored position.
        prepareItemOffsets(parent.getContext(), view, position, spanIndex, state);
        applyOffsets(rect, position, spanIndex, state.getItemCount(), orientation, reverseLayout, rtl);
    }


    public LayoutMarginDecoration(@Px int space) {
        // With one span and a space of 30, the side insets come out as 0 and 30 - 30 * 1 / 1 = 0,
        // so a single-column list gets only the gaps between rows.
        super(1, space);
    }

    /**
     * Creates instance
     *
     * @param spanCount count of span columns in grid layout
     * @param space     vertical and horizontal space (in pixels) between all items
     */
    public LayoutMarginDecoration(int spanCount, @Px int space) {
        super(spanCount, space);
    }
}
