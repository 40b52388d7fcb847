/*
 * Spaces RecyclerView items using a pixel value given at construction for both axes.
 * getItemOffsets derives span index, orientation and reverse direction from the attached layout
 * manager before applyOffsets fills the Rect. In vertical layouts the first and last adapter
 * positions get no spacing, and the item at position spanCount gets side insets only. The other
 * items get side insets, plus a row gap when their position is at least spanCount. In horizontal
 * layouts top and bottom are split across rows, and a column gap goes on the left (or the right
 * when reversed) for positions from spanCount on.
 */
package cn.valririo.www.android_pad_booking.view.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Px;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.valririo.www.android_pad_booking.valririo.R;

/**
 * Adds configurable margins around {@link RecyclerView}'s items with GridLayoutManager.
 */
public class HFMarginDecoration extends MarginItemDecoration {

    void applyOffsets(Rect rect, int position, int spanIndex, int itemCount, @IntRange(from = 0, to = 1) int
            orientation, boolean reverseLayout, boolean rtl) {
        if (orientation == GridLayoutManager.VERTICAL) {
            if (position == 0 || position == itemCount - 1) {
                rect.left = 0;
                rect.right = 0;
                rect.bottom = 0;
                rect.top = 0;
            } else if (position == spanCount) {
                rect.left = horizontalSpace * spanIndex / spanCount;
                rect.right = horizontalSpace - horizontalSpace * (spanIndex + 1) / spanCount;
                rect.bottom = 0;
                rect.top = 0;
            } else {
                rect.left = horizontalSpace * spanIndex / spanCount;
                rect.right = horizontalSpace - horizontalSpace * (spanIndex + 1) / spanCount;

                if (reverseLayout) {
                    if (position >= spanCount) {
                        rect.bottom = verticalSpace;
                    }
                } else {
                    if (position >= spanCount) {
                        rect.top = verticalSpace;
                    }
                }
            }
        } else if (orientation == GridLayoutManager.HORIZONTAL) {
            // Rows share the vertical gap the same way columns share the horizontal one:
            // verticalSpace 30 over 3 rows gives top/bottom of 0/20, 10/10 and 20/0.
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
            // Horizontal right-to-left positions are counted from the end, so with 10 items and
            // spanCount 2, adapter positions 8 and 9 become 1 and 0 and get no leading gap.
            position = state.getItemCount() - position - 1;
        }


        applyOffsets(rect, position, spanIndex, state.getItemCount(), orientation, reverseLayout, rtl);
    }

    /**
     * Creates instance
     *
     * @param spanCount count of span columns in grid layout
     * @param space     vertical and horizontal space (in pixels) between all items
     */
    public HFMarginDecoration(int spanCount, @Px int space) {
        // The single space value becomes both horizontalSpace and verticalSpace in
        // MarginItemDecoration.
        super(spanCount, space);
    }
}
