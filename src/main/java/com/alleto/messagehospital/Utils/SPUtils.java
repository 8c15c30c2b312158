/*
 * Wraps one private SharedPreferences file chosen by name and reads and writes string values.
 * Writes use commit, which saves synchronously and blocks the calling thread until done.
 */
package com.alleto.messagehospital.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，按文件名保存
 */
public class SPUtils {

    private SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key yields an empty string, not null.
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
