/*
 * Caches an inflated list item view and the child views looked up in it, for use in adapter
 * getView methods. get reuses the holder stored in convertView's tag or inflates a new item that
 * tags itself with its holder. getView remembers each id's lookup in a SparseArray.
 */
package com.alleto.messagehospital.Utils.ListViewUtils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder，缓存Item布局中的控件
 */
public class ViewHolder {

    private SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view without a ViewHolder tag is not cast; a new item is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    //通过id获取控件，没有则加入mViews
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // T is chosen by the caller, so a mismatched type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public View getconvertView() {
        return mConvertView;
    }
}
