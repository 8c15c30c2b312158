/*
 * Hosts three course tabs (intro, schedule, evaluation) in the fr_content container and switches
 * them with a RadioGroup. Each init method opens a transaction, hides every fragment already held,
 * then adds its own fragment on first use or shows the one it already holds, so only one tab is
 * visible. onAttachFragment fills the fields with fragments the FragmentManager attaches, such as
 * ones restored after the activity is recreated, so the init methods show those instead of adding
 * a second copy.
 */
package com.alleto.messagehospital.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.alleto.messagehospital.BaseFragmentActiviy;
import com.alleto.messagehospital.Fragment.CourseEvaluateFragment;
import com.alleto.messagehospital.Fragment.CourseListFragment;
import com.alleto.messagehospital.Fragment.CourseReduceFragment;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.View.TitleView;

/**
 * @描述: 教学计划页面
 */
public class CoursePlanActivity extends BaseFragmentActiviy {

	private TitleView titleView;
	private RadioGroup rgTopcheck;
	/**
	 * Each fragment field stays null until its tab is first opened or a restored instance
	 * attaches; hideAllFragment skips null fields.
	 */
	private CourseReduceFragment	courseReduceFragment;
	private CourseListFragment		courseListFragment;
	private CourseEvaluateFragment	courseEvaluateFragment;
	
	@Override
	protected void onCreate(Bundle initData) {
		setContentView(R.layout.activity_course_plan);
		super.onCreate(initData);
		// Shows the intro tab at start, matching rb_v1, which setListener checks.
		initCourseReduceFragment();
	}

	@Override
	public void initViews() {
		titleView = (TitleView) findViewById(R.id.titleview);
		rgTopcheck = (RadioGroup) findViewById(R.id.rg_topcheck);
	}

	@Override
	public void setListener() {
		titleView.setOnTitleClik(null, null);
		// Checked before the listener is attached, so this does not fire onCheckedChanged and the
		// intro fragment is not set up a second time.
		rgTopcheck.check(R.id.rb_v1);
		rgTopcheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id changes nothing.
				switch (checkedId) {
				case R.id.rb_v1:
					initCourseReduceFragment();
					break;
				case R.id.rb_v2:
					initCourseListFragment();
					break;
				case R.id.rb_v3:
					initCourseEcaluateFragment();
					break;
				}
			}
		});
		
		// 拦截点击，不做处理
		findViewById(R.id.v_1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * @描述:初始化fragment 课程简介
	 */
	public void initCourseReduceFragment() {
		// Hiding all fragments and then showing one keeps a single tab visible; the fragment is
		// added only the first time, so switching back reuses the same instance.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		hideAllFragment(fragmentTransaction);
		if (courseReduceFragment == null) {
			courseReduceFragment = new CourseReduceFragment();
			fragmentTransaction.add(R.id.fr_content, courseReduceFragment);
		} else {
			fragmentTransaction.show(courseReduceFragment);
		}
		// commit only schedules the transaction; it runs later on the main thread.
		fragmentTransaction.commit();
	}

	/**
	 * @描述:初始化fragment 课程表
	 */
	public void initCourseListFragment() {
		// Same hide-then-add-or-show steps as the intro tab, for the schedule fragment.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		hideAllFragment(fragmentTransaction);
		if (courseListFragment == null) {
			courseListFragment = new CourseListFragment();
			fragmentTransaction.add(R.id.fr_content, courseListFragment);
		} else {
			fragmentTransaction.show(courseListFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * @描述:初始化fragment 评价页面
	 */
	public void initCourseEcaluateFragment() {
		// Same hide-then-add-or-show steps, for the evaluation fragment.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		hideAllFragment(fragmentTransaction);
		if (courseEvaluateFragment == null) {
			courseEvaluateFragment = new CourseEvaluateFragment();
			fragmentTransaction.add(R.id.fr_content, courseEvaluateFragment);
		} else {
			fragmentTransaction.show(courseEvaluateFragment);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 隐藏所有的fragment
	 * 
	 * @param fragmentTransaction
	 */
	public void hideAllFragment(FragmentTransaction fragmentTransaction) {
		// Only queues hide operations on the given transaction; the caller commits it.
		if (courseReduceFragment != null) {
			fragmentTransaction.hide(courseReduceFragment);
		}
		if (courseListFragment != null) {
			fragmentTransaction.hide(courseListFragment);
		}
		if (courseEvaluateFragment != null) {
			fragmentTransaction.hide(courseEvaluateFragment);
		}
	}
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// The null checks keep the first instance of each type, so a later attach of the same type
		// does not replace the field.
		if (courseReduceFragment == null && fragment instanceof CourseReduceFragment) {
			courseReduceFragment = (CourseReduceFragment) fragment;
		} else if (courseListFragment == null && fragment instanceof CourseListFragment) {
			courseListFragment = (CourseListFragment) fragment;
		} else if (courseEvaluateFragment == null && fragment instanceof CourseEvaluateFragment) {
			courseEvaluateFragment = (CourseEvaluateFragment) fragment;
		}
	}
}
