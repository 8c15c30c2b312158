/*
 * Measures and empties the app's internal and external cache directories. Both public methods walk
 * the two directories recursively; the size is summed in bytes and then formatted as a one-decimal
 * string with a unit.
 */
package com.alleto.messagehospital.Utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理：应用内部及外部缓存目录
 */
public class DataCleanManager {

    //获取缓存大小
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    //清除缓存
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // A null directory, or one whose listing fails because listFiles returns null, is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // A directory's children are removed before the directory itself, because File.delete
            // only removes empty directories; the top cache directory is kept.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    //格式化单位，如 0.0B、1.2MB
    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Example: 1536000 bytes becomes 1500 KB, then 1.46484375 MB, printed as 1.5MB; sizes of
        // 1024 GB or more stay in GB. An input of 0 gives 0.0B.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
