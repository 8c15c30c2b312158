/*
 * Expert detail screen: after the layout is set, the title bar gets default handling and the
 * tv_yuyue view is wired to onClick, which only shows a short toast.
 */
package com.alleto.messagehospital.Activity;

import android.os.Bundle;
import android.view.View;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ToastUtils;
import com.alleto.messagehospital.View.TitleView;

public class ExpertDetailInfoShowActivity extends BaseActivity implements View.OnClickListener {

	private TitleView title;

	@Override
	protected void onCreate(Bundle initData) {
		setContentView(R.layout.activity_expert_detail_info_show);
		super.onCreate(initData);
	}

	@Override
	public void initViews() {
		title = (TitleView) findViewById(R.id.titleview);
	}

	@Override
	public void setListener() {
		title.setOnTitleClik(null, null);
		findViewById(R.id.tv_yuyue).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The activity is the click listener, so clicks are told apart by view id; only tv_yuyue
		// is registered.
		case R.id.tv_yuyue:

			ToastUtils.showShortToast(mContext, "电话预约");
			break;
		}
	}

}
