/*
 * A screen for picking an appointment time. Tapping the time text opens a TimePopupWindow at the
 * screen position of v_bottom, and the chosen Date is written back to that text in "yyyy-MM-dd
 * HH:mm" form. The commit button only shows a short toast.
 */
package com.alleto.messagehospital.Activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ToastUtils;
import com.alleto.messagehospital.View.TitleView;
import com.alleto.messagehospital.View.timeWheelView.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyAppointmentActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private LinearLayout ll_1;
    private TimePopupWindow pwTime;
    private TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_appointment);
        super.onCreate(savedInstanceState);
        // 时间选择器
        pwTime = new TimePopupWindow(mContext, TimePopupWindow.Type.ALL);
        // 时间选择后回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                tvTime.setText(getTime(date));
            }
        });
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setTv_back(true);
        titleView.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                finish();
            }
        }, null);
        tvTime = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_commit).setOnClickListener(this);
        tvTime.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // The screen x and y of v_bottom become the popup's position under NO_GRAVITY, and
                // the wheel starts at the current time.
                int location[] = new int[2];
                View bottomView = findViewById(R.id.v_bottom);
                bottomView.getLocationOnScreen(location);
                pwTime.showAtLocation(bottomView, Gravity.NO_GRAVITY, location[0], location[1], new Date());
                break;
            case R.id.tv_commit:
                ToastUtils.showShortToast(mContext, "报名成功");
                break;
        }
    }

    /**
     * Makes a new SimpleDateFormat on each call with the default locale; minutes are the finest
     * unit, so seconds are dropped.
     */
    public static String getTime(Date date) {// 可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}
