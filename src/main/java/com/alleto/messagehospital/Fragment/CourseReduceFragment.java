/*
 * Displays the fragment_course_reduce layout only; it looks up no views and sets no listeners, and
 * sets its layout before super.onCreate.
 */
package com.alleto.messagehospital.Fragment;

import android.os.Bundle;

import com.alleto.messagehospital.BaseFragment;
import com.alleto.messagehospital.R;

/**
 * 课程简介
 */

public class CourseReduceFragment extends BaseFragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course_reduce);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListener() {

    }
}
