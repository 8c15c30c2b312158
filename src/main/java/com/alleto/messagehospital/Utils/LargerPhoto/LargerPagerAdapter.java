/*
 * Supplies one full-size ImageView per AvatarBean to a ViewPager. Each photo path is loaded with
 * Glide scaled to fit, and empty_photo is shown if loading fails. Pages are created when the pager
 * asks for them and removed when it discards them, and the view itself serves as the page key.
 */
package com.alleto.messagehospital.Utils.LargerPhoto;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alleto.messagehospital.R;

import java.util.ArrayList;

/**
 * 大图浏览：每页一张图，按 AvatarBean 的路径用 Glide 加载
 */
public class LargerPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<AvatarBean> photos;

    public LargerPagerAdapter(Context context, ArrayList<AvatarBean> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // Read on every call, so after changing the photos list the caller must call
        // notifyDataSetChanged.
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view returned by instantiateItem, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(photos.get(position).getPhotoPath())
                .fitCenter()
                .error(R.drawable.empty_photo)
                .into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }
}
