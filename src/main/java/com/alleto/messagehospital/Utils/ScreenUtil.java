/*
 * Reads the display width and height in pixels from the DisplayMetrics of the given context's
 * resources.
 */
package com.alleto.messagehospital.Utils;

import android.content.Context;

/**
 * 屏幕尺寸工具类（像素）
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
