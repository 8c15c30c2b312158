/*
 * Lists appointments in a ListView through MyAppointmentAdapter; initViews fills the list with
 * three MyAppointmentBean objects built with the no-argument constructor.
 */
package com.alleto.messagehospital.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alleto.messagehospital.Adapter.MyAppointmentAdapter;
import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.Bean.MyAppointmentBean;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.View.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentsListActivity extends BaseActivity {

    private TitleView title;
    private List<MyAppointmentBean> dataList;
    private MyAppointmentAdapter adapter;
    private ListView listShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_appointments_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        title = (TitleView) findViewById(R.id.titleview);
        listShow = (ListView) findViewById(R.id.lv_item_show);
        // Three default beans give the adapter three entries, and the adapter receives this list
        // in its constructor.
        dataList = new ArrayList<>();
        dataList.add(new MyAppointmentBean());
        dataList.add(new MyAppointmentBean());
        dataList.add(new MyAppointmentBean());
        adapter = new MyAppointmentAdapter(mContext, dataList);
        listShow.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        // title is assigned in initViews, so that must run before this method.
        title.setOnTitleClik(null, null);
    }
}
