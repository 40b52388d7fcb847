// Stand-in for BRVAH 3.x's GridSpanSizeLookup (served only by JitPack): the span of the item at a
// position in the list.
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.GridLayoutManager;

public interface GridSpanSizeLookup {
    int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position);
}
