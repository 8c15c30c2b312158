/*
 * Debug logging helper: debug and info split long text into chunks of at most MAX_LINE_SIZE
 * characters and write each chunk to Logcat under TAG, which holds the package name, but only when
 * NewHYConfig.DEBUG is on. println writes to standard output under the same flag. e and d ignore
 * DEBUG and depend only on the private show flag.
 */
package com.alleto.messagehospital.Utils;

import android.text.TextUtils;
import android.util.Log;

import com.alleto.messagehospital.MyApplication;
import com.alleto.messagehospital.config.NewHYConfig;

import java.util.ArrayList;

public class NewLogUtil {
    /**
     * The package name is read once, when the class is first loaded.
     */
    public static String TAG = MyApplication.getInstance().getPackageName();
    public static int MAX_LINE_SIZE = 1000;
    private static boolean show = true;

    public static void println(String content) {
        if (NewHYConfig.DEBUG) {
            System.out.println(content);
        }
    }

    public static void debug(String content) {
        log(TAG, content, LOG.D);
    }

    public static void info(String content) {
        log(TAG, content, LOG.I);
    }

    public static void log(String TAG, String content, LOG type) {
        if (NewHYConfig.DEBUG) {
            ArrayList<String> list = split(content);
            switch (type) {
                case D:
                    for (String str : list) {
                        Log.d(TAG, str);
                    }
                    break;
                case I:
                    for (String str : list) {
                        Log.i(TAG, str);
                    }
                    break;
            }
        }
    }

    /**
     * Returns an empty list for null or empty content, so nothing is logged. With 1000 per chunk,
     * 2500 characters give count 2 and remain 500, so the chunks are 0–1000, 1000–2000 and
     * 2000–2500. Exactly 1000 characters give one chunk and no remainder.
     */
    public static ArrayList<String> split(String content) {
        ArrayList<String> list = new ArrayList();
        if (!TextUtils.isEmpty(content)) {
            int length = content.length();
            int count = length / MAX_LINE_SIZE;
            int remain = length % MAX_LINE_SIZE;
            if (count == 0) {
                list.add(content);
            } else {
                for (int i = 0; i < count; i++) {
                    int startIndex = MAX_LINE_SIZE * i;
                    int endIndex = MAX_LINE_SIZE * (i + 1);
                    list.add(content.substring(startIndex, endIndex));
                }
                if (remain != 0) {
                    list.add(content.substring(MAX_LINE_SIZE * count, length));
                }
            }
        }
        return list;
    }

    public static void e(String tag, String content) {
        if (show)
            Log.e(tag, content);
    }

    public static void d(String tag, String content) {
        if (show)
            Log.d(tag, content);
    }

    enum LOG {
        D, I;
    }

}
