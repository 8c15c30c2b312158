/*
 * ScrollablePanel subclass whose init swaps the inherited body list to a vertical
 * WrapContentLinearLayoutManager and the header list to a horizontal one. Of the three
 * constructors, only the AttributeSet-only one calls init; the other two keep the library's layout
 * managers.
 */
package com.alleto.messagehospital.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.kelin.scrollablepanel.library.ScrollablePanel;

public class CusScrollablePanel extends ScrollablePanel{
    public CusScrollablePanel(Context context, PanelAdapter panelAdapter) {
        super(context, panelAdapter);
    }

    public CusScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CusScrollablePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each list is checked for null, so a missing list is skipped while the other still gets its
     * manager.
     */
    public void init() {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        if (headerRecyclerView != null) {
            headerRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
