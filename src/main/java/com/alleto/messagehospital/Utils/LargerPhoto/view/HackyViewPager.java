/*
 * ViewPager subclass with only the two constructors needed for creation in code and XML inflation;
 * it adds no behaviour of its own.
 */
package com.alleto.messagehospital.Utils.LargerPhoto.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 大图浏览的 ViewPager（布局里用），翻页行为与 ViewPager 相同
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
