/*
 * Checks whether the system downloads provider package is enabled and, when it is not, lets the
 * user open that package's app details screen. canDownloadState treats any of the three disabled
 * states, and a missing package, as unavailable.
 */
package com.alleto.messagehospital.Utils.VesionUpdate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 系统下载服务（DownloadManager）是否可用，不可用时打开其设置页
 */
public class AppDownloadUtil {

    private static final String DOWNLOAD_PACKAGE = "com.android.providers.downloads";
    private Context mContext;

    public AppDownloadUtil(Context context) {
        mContext = context;
    }

    /**
     * 下载服务被停用或不存在时返回false
     */
    public boolean canDownloadState() {
        try {
            // Throws IllegalArgumentException when the package does not exist, which is caught
            // below and returned as false; the default and enabled states both count as usable.
            int state = mContext.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PACKAGE);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 打开下载服务的应用详情页，让用户启用
     */
    public void showDownloadSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + DOWNLOAD_PACKAGE));
        // NEW_TASK lets the settings page start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no screen handles the intent, the error is only printed and nothing is shown to
            // the user.
            e.printStackTrace();
        }
    }
}
