/*
 * Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity (BaseRecyclerViewAdapter
 * Helper 2.x): the library is an AAR built on androidx. An item that names its row type for
 * BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
