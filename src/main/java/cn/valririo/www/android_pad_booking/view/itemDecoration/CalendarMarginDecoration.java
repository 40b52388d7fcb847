/*
 * Gives RecyclerView items a gap of DensityUtil.dpToPx(12.0F) pixels on both axes, and only in
 * vertical layouts. getItemOffsets collects position, span index, orientation and reverse flag
 * from the attached layout manager, adjusts them for the right-to-left resource flag, and passes
 * them to applyOffsets. Adapter position 0 gets no spacing at all, and positions listed at
 * construction get only a top gap with no side insets. All other items, the last one included, get
 * side insets shared across the columns plus a gap above, or below when reversed.
 */
package cn.valririo.www.android_pad_booking.view.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.valririo.www.android_pad_booking.valririo.R;

import app.cashier.login.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarMarginDecoration extends MarginItemDecoration {

    private ArrayList<Integer> excludedPositions = new ArrayList<>();

    /**
     * Creates instance
     *
     * @param spanCount count of span columns in grid layout
     */
    public CalendarMarginDecoration(int spanCount, List<Integer> positionsToExclude) {
        super(spanCount, DensityUtil.dpToPx(12.0F));
        excludedPositions.addAll(positionsToExclude);
    }

    void applyOffsets(Rect outRect, int position, int spanIndex, int itemCount, @IntRange(from = 0, to = 1) int orientation, boolean reverseLayout, boolean rtl) {
        if (orientation == GridLayoutManager.VERTICAL) {
            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
                outRect.top = 0;
            } else if (excludedPositions.contains(position)) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
                outRect.top = verticalSpace;
            } else {
                outRect.left = horizontalSpace * spanIndex / spanCount;
                outRect.right = horizontalSpace - horizontalSpace * (spanIndex + 1) / spanCount;

                if (reverseLayout) {
                    outRect.bottom = verticalSpace;
                } else {
                    outRect.top = verticalSpace;
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call leaves the Rect zeroed, so any side that applyOffsets does not set, such
        // as bottom in the non-reversed case, stays 0.
        super.getItemOffsets(outRect, view, parent, state);
        boolean rtl = parent.getContext().getResources().getBoolean(R.bool.is_right_to_left);
        int position = parent.getChildAdapterPosition(view);
        // Fallback for a layout manager that is none of the three types below: with spanCount 4,
        // position 6 gives span 2; a spanCount of 0 throws ArithmeticException here.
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
            // In a right-to-left vertical grid the span index is mirrored, so with 3 spans span 0
            // becomes 2, and the column laid out against the right edge gets the 0 right inset.
            if (rtl && (orientation == GridLayoutManager.VERTICAL)) {
                spanIndex = spanCount - spanIndex - 1;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            reverseLayout = ((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout();
            spanIndex = 0;
            position = parent.getChildAdapterPosition(view);
        }

        // Mirrors the position for right-to-left horizontal layouts: with 10 items, position 0
        // becomes 9.
        if (rtl && orientation == GridLayoutManager.HORIZONTAL) {
            position = state.getItemCount() - position - 1;
        }

        applyOffsets(outRect, position, spanIndex, state.getItemCount(), orientation, reverseLayout, rtl);
    }
}
