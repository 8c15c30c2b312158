/*
 * Queues an APK download with the system DownloadManager, labelled with the given title. The file
 * is saved as title.apk in the app's external Downloads folder, and the notification stays visible
 * after the download completes.
 */
package com.alleto.messagehospital.Utils.VesionUpdate;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 通过系统DownloadManager下载新版本安装包，通知栏显示进度
 */
public class ApkUpdateUtils {

    public static void download(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only queues the download; the returned download id is not kept, and progress is shown
        // solely in the notification.
        manager.enqueue(request);
    }
}
