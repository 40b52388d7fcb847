/*
 * Computes per-item spacing for a RecyclerView list or grid, using the value DensityUtil.dpToPx
 * returns for 12.0F as both the horizontal and the vertical gap. getItemOffsets reads orientation,
 * reverse direction and span index from whichever layout manager is attached and mirrors them for
 * right-to-left. It then hands them to applyOffsets, which writes the Rect. Only vertical layouts
 * get offsets: the first and last adapter positions get none, excluded positions get only a top
 * gap, and the rest get split side insets plus a top gap, or a bottom gap when reversed.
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

public class AppointmentTableMarginDecoration extends MarginItemDecoration {

    private ArrayList<Integer> excludedPositions = new ArrayList<>();

    /**
     * Creates instance
     *
     * @param spanCount count of span columns in grid layout
     */
    public AppointmentTableMarginDecoration(int spanCount, List<Integer> positionsToExclude) {
        super(spanCount, DensityUtil.dpToPx(12.0F));
        // The positions are copied into this class's own list, so later changes to the caller's
        // list have no effect here; a null list throws NullPointerException.
        excludedPositions.addAll(positionsToExclude);
    }

    void applyOffsets(Rect outRect, int position, int spanIndex, int itemCount, @IntRange(from = 0, to = 1) int orientation, boolean reverseLayout, boolean rtl) {
        if (orientation == GridLayoutManager.VERTICAL) {
            // This check runs before the exclusion test, so an excluded position that is also
            // first or last still ends with all four sides at 0.
            if (position == 0 || position == itemCount - 1) {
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
                // Side insets split the gap across columns: with horizontalSpace 30 and spanCount
                // 3, span 0 gets 0/20, span 1 gets 10/10 and span 2 gets 20/0, so every column
                // loses 20 px and every inner gap is 30.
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
        super.getItemOffsets(outRect, view, parent, state);
        boolean rtl = parent.getContext().getResources().getBoolean(R.bool.is_right_to_left);
        int position = parent.getChildAdapterPosition(view);
        int spanIndex = position % spanCount;
        int orientation = GridLayoutManager.VERTICAL;
        boolean reverseLayout = false;
        // StaggeredGridLayoutManager is tested first, and GridLayoutManager before
        // LinearLayoutManager, because GridLayoutManager extends LinearLayoutManager and would
        // otherwise be read as a one-column list.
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
