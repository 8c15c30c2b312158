/*
 * Shows the fragment_course_list layout and nothing more: initViews and setListener are empty, and
 * setContentView precedes super.onCreate.
 */
package com.alleto.messagehospital.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alleto.messagehospital.BaseFragment;
import com.alleto.messagehospital.R;

/**
 * 课程列表
 */

public class CourseListFragment extends BaseFragment{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListener() {

    }
}
