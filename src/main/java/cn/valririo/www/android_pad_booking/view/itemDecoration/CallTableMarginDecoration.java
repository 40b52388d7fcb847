/*
 * Adds spacing between RecyclerView items in vertical layouts, using DensityUtil.dpToPx(12.0F)
 * pixels for both the column gap and the row gap. getItemOffsets works out the span index,
 * orientation and reverse direction from the layout manager in use, with right-to-left mirroring
 * taken from a boolean resource. applyOffsets then turns these values into the Rect. The last
 * adapter position gets no spacing, and positions given to the constructor get a top gap but no
 * side insets. Everything else, position 0 included, gets side insets plus a top gap, or a bottom
 * gap when reversed.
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

public class CallTableMarginDecoration extends MarginItemDecoration {

    private ArrayList<Integer> excludedPositions = new ArrayList<>();

    /**
     * Creates instance
     *
     * @param spanCount count of span columns in grid layout
     */
    public CallTableMarginDecoration(int spanCount, List<Integer> positionsToExclude) {
        super(spanCount, DensityUtil.dpToPx(12.0F));
        excludedPositions.addAll(positionsToExclude);
    }

    void applyOffsets(Rect outRect, int position, int spanIndex, int itemCount, @IntRange(from = 0, to = 1) int orientation, boolean reverseLayout, boolean rtl) {
        if (orientation == GridLayoutManager.VERTICAL) {
            // itemCount comes from state.getItemCount(), so with 5 items position 4 is the one
            // left without spacing.
            if (position == itemCount - 1) {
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

                // A reversed layout stacks rows from the bottom up, so the row gap goes below the
                // item instead of above it.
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
        super.getItemOffsets(outRect, view, parent, state);
        // Right-to-left comes from the R.bool.is_right_to_left resource rather than from the
        // view's own layout direction.
        boolean rtl = parent.getContext().getResources().getBoolean(R.bool.is_right_to_left);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that is no
        // longer bound. Such a view then gets ordinary spacing, unless the item count is 0 or -1
        // was passed as an excluded position.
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

        applyOffsets(outRect, position, spanIndex, state.getItemCount(), orientation, reverseLayout, rtl);
    }
}
