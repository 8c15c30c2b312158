/*
 * Binds news rows to the item_news layout through the shared list adapter base, and makes each
 * row's recycler_line_list view open the news detail screen.
 */
package com.alleto.messagehospital.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alleto.messagehospital.Activity.NewsDetailActivity;
import com.alleto.messagehospital.Bean.NewsinfoBean;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ListViewUtils.CommonAdapter;
import com.alleto.messagehospital.Utils.ListViewUtils.ViewHolder;

import java.util.List;

public class NewsCenterAdapter extends CommonAdapter<NewsinfoBean> {

    private Context context;

    public NewsCenterAdapter(Context context, List<NewsinfoBean> data) {
        super(context, data, R.layout.item_news);
        this.context = context;
    }

    @Override
    public void convert(int position, ViewHolder holder, NewsinfoBean newsinfoBean) {
        // The listener is set again on each bind, replacing any old one on a recycled row. No bean
        // data goes into the intent, so every row opens the same detail screen.
        holder.getView(R.id.recycler_line_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, NewsDetailActivity.class));
            }
        });
    }
}
