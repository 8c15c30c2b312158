/*
 * Screen for adding a frequently used contact: the confirm button reads the name field and, if the
 * trimmed text is not empty, shows a success toast and closes the screen, otherwise shows an error
 * toast and stays open; nothing is stored by this code.
 */
package com.alleto.messagehospital.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ToastUtils;
import com.alleto.messagehospital.View.TitleView;

/**
 * @描述: 常用联系人预约
 */
public class AppointManActivity extends BaseActivity {

	private TitleView title;
	private TextView tv_confirm;

	@Override
	protected void onCreate(Bundle initData) {
		// The layout is set before super.onCreate so that findViewById can find views if
		// BaseActivity calls initViews during its own onCreate.
		setContentView(R.layout.activity_appoint_man);
		super.onCreate(initData);
	}

	@Override
	public void initViews() {
		title = (TitleView) findViewById(R.id.titleview);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	@Override
	public void setListener() {
		title.setOnTitleClik(null, null);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText et_appoint_man_name=(EditText) findViewById(R.id.et_appoint_man_name);
				// Trimming makes a name of only spaces count as empty, e.g. "   " gives length 0
				// and the error toast.
				String addName=et_appoint_man_name.getText().toString().trim();
				if(addName.length()>0){
					ToastUtils.showShortToast(mContext, "添加成功");
					finish();
				}else{
					ToastUtils.showShortToast(mContext, "常用联系人姓名不能为空");
				}
			}
		});
	}

}
