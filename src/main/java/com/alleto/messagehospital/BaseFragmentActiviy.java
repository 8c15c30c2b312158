/*
 * Base for screens that host fragments. On create it registers the activity with ActivityCollector
 * and then calls initViews and setListener, in that order; on destroy it removes the activity
 * again.
 */
package com.alleto.messagehospital;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alleto.messagehospital.Utils.ActivityCollector;

/**
 * 带Fragment页面的基类，和BaseActivity一样加入ActivityCollector，退出登录时一并关闭
 */
public abstract class BaseFragmentActiviy extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将当前Activity加入到ActivityCollector中
        ActivityCollector.AddActivity(this);
        // Runs after super.onCreate, so a subclass must already have called setContentView for its
        // findViewById calls to find anything.
        initViews();
        // Runs after initViews, so listeners can be attached to the views that initViews looked
        // up.
        setListener();
    }

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 监听
     */
    public abstract void setListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //将当前Activity从ActivityCollector中移除
        ActivityCollector.RemoveActivity(this);
    }
}
