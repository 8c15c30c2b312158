/*
 * Lists experts in a ListView through ExpertListShowAdapter. All setup happens in initViews: the
 * title bar gets default handlers, and the list is filled with three default-constructed
 * ExpertInfoBean entries before the adapter is attached, so the rows show whatever those beans
 * hold by default. setListener and onClick do nothing.
 */
package com.alleto.messagehospital.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alleto.messagehospital.Adapter.ExpertListShowAdapter;
import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.Bean.ExpertInfoBean;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.View.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 专家信息展示
 */
public class ExpertListShowActivity extends BaseActivity implements View.OnClickListener {

	private TitleView titleView;
	private ListView itemShow;
	private List<ExpertInfoBean> dataList;
	private ExpertListShowAdapter adapter;

	@Override
	protected void onCreate(Bundle initData) {
		setContentView(R.layout.activity_expert_list_show);
		super.onCreate(initData);
	}

	@Override
	public void initViews() {
		titleView = (TitleView) findViewById(R.id.titleview);
		// The title listener is set here rather than in setListener, which is empty.
		titleView.setOnTitleClik(null, null);
		itemShow = (ListView) findViewById(R.id.lv_item_show);
		dataList = new ArrayList<>();
		// Three empty beans, so the adapter is given exactly three items.
		dataList.add(new ExpertInfoBean());
		dataList.add(new ExpertInfoBean());
		dataList.add(new ExpertInfoBean());
		adapter = new ExpertListShowAdapter(mContext, dataList);
		itemShow.setAdapter(adapter);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
	}

}
