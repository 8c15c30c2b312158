/*
 * Contract for loading a URL into an ImageView with a corner setting and a fallback image.
 */
package com.alleto.messagehospital.Utils.imageFram;

import android.widget.ImageView;

/**
 * 图片加载接口
 */

public interface IImageProccessor {
        void setImage(String url, int corner, ImageView imageView, int defaultImage);
}
