/*
 * Shows the registration screen: it inflates the shared plain-title layout, sets the title text to
 * 注册 and passes null for both arguments of setOnTitleClik.
 */
package com.alleto.messagehospital.Activity;

import android.os.Bundle;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.View.TitleView;

/**
 * @描述: 注册页面
 */
public class RegisterActivity extends BaseActivity {

	private TitleView titleView;

	@Override
	protected void onCreate(Bundle initData) {
		// The layout is set before super.onCreate so that the title view already exists if the
		// base class looks up views while it is being created.
		setContentView(R.layout.activity_plain_title);
		super.onCreate(initData);
	}

	@Override
	public void initViews() {
		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setTextName("注册");
	}

	@Override
	public void setListener() {
		titleView.setOnTitleClik(null, null);
	}
}
