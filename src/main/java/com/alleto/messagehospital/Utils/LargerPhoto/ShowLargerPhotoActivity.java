/*
 * Shows the photos passed in the Intent in a swipeable pager, starting at a given index, and keeps
 * a "current/total" counter in step as pages change. onCreate reads the "photos" list and
 * "position" extras, then initPhoto builds the LargerPagerAdapter and wires up the page listener.
 * initPhoto relies on initViews having already assigned viewPager and mTvIndex. Tapping the back
 * text finishes the activity.
 */
package com.alleto.messagehospital.Utils.LargerPhoto;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.LargerPhoto.view.HackyViewPager;

import java.util.ArrayList;

public class ShowLargerPhotoActivity extends BaseActivity {
    private HackyViewPager viewPager;
    private LargerPagerAdapter largerPagerAdapter;
    private ArrayList<AvatarBean> photos;
    private TextView mTvBack;
    private TextView mTvIndex;
    private int position=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so that findViewById in initViews can find the
        // views whenever it runs.
        setContentView(R.layout.activity_show_larger_photo);
        super.onCreate(savedInstanceState);
        photos = (ArrayList<AvatarBean>) getIntent().getSerializableExtra("photos");
        position=getIntent().getIntExtra("position",0);
        initPhoto();
    }

    public void initPhoto(){
        largerPagerAdapter= new LargerPagerAdapter(mContext,photos);
        viewPager.setAdapter(largerPagerAdapter);
        viewPager.setCurrentItem(position);
        // The counter is 1-based: position 0 with 5 photos shows "1/5".
        mTvIndex.setText(String.valueOf(position + 1) + "/" + String.valueOf(photos.size()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter changes only when a page is selected; the scroll-progress callbacks
                // are left empty.
                mTvIndex.setText(String.valueOf(position + 1) + "/" + String.valueOf(photos.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }
    @Override
    public void initViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        viewPager=(HackyViewPager)findViewById(R.id.view_pager);
    }
    @Override
    public void setListener() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
