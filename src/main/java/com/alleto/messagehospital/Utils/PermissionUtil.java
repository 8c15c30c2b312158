/*
 * Reports whether a permission is granted. From API level M it asks checkSelfPermission; on older
 * releases it returns true, because those grant permissions at install time.
 */
package com.alleto.messagehospital.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class PermissionUtil {
    public static boolean checkPermission(Context context, String sPermission) {
        boolean isHaving = true;
        Log.d("获取SDK", Build.VERSION.SDK_INT + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkRes = context.checkSelfPermission(sPermission);
            isHaving = (checkRes == PackageManager.PERMISSION_GRANTED);
        }
        return isHaving;
    }
}
