/*
 * Feeds appointment beans to the shared list adapter with the item_my_appointment layout. convert
 * sets nothing from the bean, so each row shows the layout as inflated.
 */
package com.alleto.messagehospital.Adapter;

import android.content.Context;

import com.alleto.messagehospital.Bean.MyAppointmentBean;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ListViewUtils.CommonAdapter;
import com.alleto.messagehospital.Utils.ListViewUtils.ViewHolder;

import java.util.List;

public class MyAppointmentAdapter extends CommonAdapter<MyAppointmentBean> {
    public MyAppointmentAdapter(Context context, List<MyAppointmentBean> data) {
        super(context, data, R.layout.item_my_appointment);
    }

    @Override
    public void convert(int position, ViewHolder holder, MyAppointmentBean myAppointmentBean) {

    }
}
