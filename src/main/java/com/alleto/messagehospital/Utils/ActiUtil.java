/*
 * Reports whether a given fully qualified activity class is the top activity of the most recent
 * running task. A null context or an empty name returns false without any lookup.
 */
package com.alleto.messagehospital.Utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Activity工具类
 */

public class ActiUtil {
    /**
     * 要判断的页面的包名+"."+页面类名
     * @param mContext 上下文
     * @param className 指定页面的Activity 类名
     * @return 指定页面Activity 是否在前台
     */
    public static boolean isForeground(Context mContext, String className) {
        boolean isForeground = false;
        if (mContext != null && !TextUtils.isEmpty(className)) {
            Log.d("传入className",className);
            ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
           // Asks for a single task only, so only the most recent task's top activity is ever
           // compared.
           List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
               ComponentName cpn  = list.get(0).topActivity;
                Log.d("顶部Activity",cpn.getClassName());
                // This is an exact, case-sensitive match on the full class name, so a name
                // relative to the package never matches.
                if (className.equals(cpn.getClassName())) {
                    Log.d("提示",className+"页面显示");
                    isForeground = true;
                    return isForeground;
                }
            }
            Log.d("提示",className+"页面未显示");
        }
        return isForeground;
    }
}
