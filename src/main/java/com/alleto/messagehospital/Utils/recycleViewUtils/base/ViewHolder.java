/*
 * Minimal RecyclerView.ViewHolder that only wraps the item view and adds no fields or lookups.
 */
package com.alleto.messagehospital.Utils.recycleViewUtils.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView通用ViewHolder
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
