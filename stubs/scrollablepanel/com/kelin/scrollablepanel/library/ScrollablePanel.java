/*
 * Every constructor runs initView first, so both lists and their layout managers exist before
 * setPanelAdapter wraps the PanelAdapter in two RecyclerView adapters; the body adapter maps
 * position p to table row p + 1 and rebuilds that line's cells from the PanelAdapter on every
 * bind.
 */
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for ScrollablePanel of the com.kelin.scrollablepanel library, which no registry serves.
 * Shows a PanelAdapter's row 0 in headerRecyclerView (horizontal) and rows 1.. below it in
 * recyclerView (vertical, one line of cells per row). Unlike the library it keeps no first column
 * fixed and does not scroll the lines sideways together with the header.
 */
public class ScrollablePanel extends LinearLayout {
    protected RecyclerView recyclerView;
    protected RecyclerView headerRecyclerView;

    public ScrollablePanel(Context context, PanelAdapter panelAdapter) {
        super(context);
        initView();
        setPanelAdapter(panelAdapter);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollablePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        headerRecyclerView = new RecyclerView(getContext());
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(headerRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setPanelAdapter(final PanelAdapter panelAdapter) {
        headerRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return panelAdapter.getRowCount() > 0 ? panelAdapter.getColumnCount() : 0;
            }

            @Override
            public int getItemViewType(int position) {
                return panelAdapter.getItemViewType(0, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return panelAdapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                panelAdapter.onBindViewHolder(holder, 0, position);
            }
        });
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return Math.max(panelAdapter.getRowCount() - 1, 0);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new LinearLayout(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The cells of a line are made anew on every bind.
                LinearLayout line = (LinearLayout) holder.itemView;
                line.removeAllViews();
                for (int column = 0; column < panelAdapter.getColumnCount(); column++) {
                    RecyclerView.ViewHolder cell = panelAdapter.onCreateViewHolder(line, panelAdapter.getItemViewType(position + 1, column));
                    panelAdapter.onBindViewHolder(cell, position + 1, column);
                    line.addView(cell.itemView);
                }
            }
        });
    }
}
