/*
 * Loads an image URL into an ImageView through Glide, choosing the shape from corner: 0 loads it
 * unchanged, -1 makes it circular, and any other value is passed as a radius to the rounded
 * transform. A defaultImage of 0 falls back to the launcher icon on error.
 */
package com.alleto.messagehospital.Utils.imageFram;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alleto.messagehospital.R;

/**
 * 基于Glide的图片加载实现
 */
public class GlideImageProcessor implements IImageProccessor {
    private Context context;

    public GlideImageProcessor(Context context) {
        this.context = context;
    }

    @Override
    public void setImage(String url, int corner, ImageView imageView, int defaultImage) {
        int DefualtImage = R.mipmap.ic_launcher;
        // A value below -1 only prints a stack trace; loading still goes on through the rounded
        // branch with that value.
        if(corner<-1){
            try {
                throw new Exception("corner的值必须大于-1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(corner==0){//corner=0等于非圆角，直接加载
            Glide.with(context).load(url).error(defaultImage == 0 ?DefualtImage :defaultImage).into(imageView);
        }else if(corner==-1){//corner=-1,为圆形
            Glide.with(context).load(url).error(defaultImage != 0 ? defaultImage : DefualtImage).transform(new GlideCircleTransform(context)).into(imageView);
        }else {
            // For example, corner 8 with defaultImage 0 loads through GlideRoundTransform(context,
            // 8) and shows the launcher icon if loading fails.
            Glide.with(context).load(url).error(defaultImage != 0 ? defaultImage : DefualtImage).transform(new GlideRoundTransform(context, corner)).into(imageView);
        }

    }
}
