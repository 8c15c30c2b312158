/*
 * Entry screen that reads isFirstOpen from the default SharedPreferences. On the first run it
 * shows a three-page image pager, and the start button opens HomeFragActivity, stores isFirstOpen
 * as false and finishes. On later runs it goes straight to HomeFragActivity. Each guide image is
 * decoded, scaled to screen size once and kept in list, which the inner PagerAdapter adds to and
 * removes from the pager by position. Unlike the other screens, setContentView comes after
 * super.onCreate, and initViews and setListener are empty.
 */
package com.alleto.messagehospital.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ScreenUtil;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity{
	/**
	 * One ImageView per entry in images, in the same order; getCount and onPageSelected depend on
	 * its size.
	 */
	private ArrayList<ImageView> list = new ArrayList<ImageView>();
	private ViewPager pager;
	private MyFirstEnterPagerAdapter adapter;
	private ImageButton bt_ljtiyan;
	private int[] images = { R.drawable.yingdaoye_bj1, R.drawable.yingdaoye_bj2, R.drawable.yingdaoye_bj3 };
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isFirstOpen = pref.getBoolean("isFirstOpen", true);
		// 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
		if (isFirstOpen) {
			setContentView(R.layout.page_guide);
			pager = (ViewPager) findViewById(R.id.viewpager_guide);

			bt_ljtiyan = (ImageButton) findViewById(R.id.bt_lijitiyan);
			bt_ljtiyan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到主页面
					Intent intent = new Intent(GuideActivity.this, HomeFragActivity.class);
					startActivity(intent);
					// 无论如何，保存已经进入过主界面的事实sharedpreferences
					editor = pref.edit();
					// commit writes synchronously before finish, so the next launch reads false
					// and skips the guide.
					editor.putBoolean("isFirstOpen", false);
					editor.commit();
					finish();
				}
			});
			// 将资源文件放置到ImageView中，并将ImageView加入到数据源中
			for (int i = 0; i < images.length; i++) {
				ImageView iv = new ImageView(this);
				// Each bitmap is scaled to the exact screen width and height, so CENTER shows it
				// without further scaling; width and height are scaled separately, so the aspect
				// ratio can change.
				iv.setScaleType(ImageView.ScaleType.CENTER);
				Bitmap bitBeforeScale = BitmapFactory.decodeResource(getResources(), images[i]);
				Bitmap bitAfterScale = Bitmap.createScaledBitmap(bitBeforeScale,
						ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHight(mContext), true);
				iv.setImageBitmap(bitAfterScale);
				list.add(iv);
				// Only the unscaled source is recycled; the scaled copy stays in the ImageView.
				bitBeforeScale.recycle();
			}
			adapter = new MyFirstEnterPagerAdapter();
			pager.setAdapter(adapter);
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// 如果滑动到最后一页，则显示立即体验按钮，否则隐藏
					if (position == list.size() - 1) {
						bt_ljtiyan.setVisibility(View.VISIBLE);
					} else {
						bt_ljtiyan.setVisibility(View.GONE);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			// Both values of isLogin start HomeFragActivity and finish this screen.
			boolean isLogin = pref.getBoolean("isLogin", false);
			if(isLogin){
				Intent intent = new Intent(GuideActivity.this, HomeFragActivity.class);
				startActivity(intent);
				finish();
			}else{
				Intent intent = new Intent(GuideActivity.this, HomeFragActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void initViews() {
		
	}
	@Override
	public void setListener() {

	}
	class MyFirstEnterPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView is reused each time a page is created, so destroyItem must remove
			// it from the container before it can be added again; returning the view itself lets
			// isViewFromObject match it by identity.
			ImageView v = list.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
