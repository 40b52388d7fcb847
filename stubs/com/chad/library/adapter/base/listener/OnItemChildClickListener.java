// Stand-in for BRVAH 3.x's OnItemChildClickListener (served only by JitPack).
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
