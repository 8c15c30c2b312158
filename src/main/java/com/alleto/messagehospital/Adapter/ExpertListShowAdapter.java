/*
 * Binds each expert row to the item_expert_tak layout through the shared list adapter base, and
 * makes the row's consult image open the expert detail screen.
 */
package com.alleto.messagehospital.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alleto.messagehospital.Activity.ExpertDetailInfoShowActivity;
import com.alleto.messagehospital.Bean.ExpertInfoBean;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ListViewUtils.CommonAdapter;
import com.alleto.messagehospital.Utils.ListViewUtils.ViewHolder;

import java.util.List;

public class ExpertListShowAdapter extends CommonAdapter<ExpertInfoBean> {

    private Context context;

    public ExpertListShowAdapter(Context context, List<ExpertInfoBean> data) {
        super(context, data, R.layout.item_expert_tak);
        this.context = context;
    }

    @Override
    public void convert(int position, ViewHolder holder, ExpertInfoBean expertInfoBean) {
        // The listener is set again on every bind, so a recycled row replaces its old one. Nothing
        // from the bean is passed on, so every row opens the same detail screen with no extras.
        holder.getView(R.id.iv_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ExpertDetailInfoShowActivity.class));
            }
        });
    }
}
