/*
 * Per-view-type delegate: supplies a layout id, claims the items it handles, and binds an item
 * into a holder.
 */
package com.alleto.messagehospital.Utils.recycleViewUtils.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
