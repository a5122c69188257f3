// Stand-in for the BaseRecyclerViewAdapterHelper library (not served by any registry).
package com.chad.library.adapter.base.entity;

/** A data row that says which row layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
