package cn.valririo.www.android_pad_booking.view.itemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the grid spacing decorations. One space value is used for both axes, and spanCount must
 * be non-zero because subclasses divide by it.
 */
abstract class MarginItemDecoration extends RecyclerView.ItemDecoration {
    protected final int spanCount;
    protected final int horizontalSpace;
    protected final int verticalSpace;

    /**
     * Hook that does nothing by default. Only LayoutMarginDecoration calls it, just before
     * applying offsets.
     */
    void prepareItemOffsets(Context context, View view, int position, int spanIndex, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The RecyclerView base resets outRect to all zeros. Subclasses call this first and set
        // only the edges they need.
        super.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * Creates instance
     *
     * @param spanCount count of span columns in grid layout
     * @param space     vertical and horizontal space (in pixels) between all items
     */
    MarginItemDecoration(int spanCount, @Px int space) {
        this.spanCount = spanCount;
        this.horizontalSpace = space;
        // Both axes share one value, so horizontal and vertical gaps cannot differ.
        this.verticalSpace = space;
    }

}
