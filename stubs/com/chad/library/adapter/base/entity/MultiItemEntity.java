// Stand-in for BRVAH 3.x's MultiItemEntity (served only by JitPack): an item that names its type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
