/*
 * Keeps a static list of activities so that all of them can be finished together.
 */
package com.alleto.messagehospital.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 *activity管理器
 */

public class ActivityCollector {
    public static List<Activity> activityList = new ArrayList<Activity>();
    public static void AddActivity(Activity ac) {
        activityList.add(ac);
    }
    public static void RemoveActivity(Activity ac) {
        activityList.remove(ac);
    }
    public static void FinishAllAcitivity() {
        // Skips entries already finishing; finishing does not remove them from the list, which
        // only RemoveActivity does.
        for (Activity ac : activityList) {
            if (!ac.isFinishing()) {
                ac.finish();
            }

        }
    }

}
