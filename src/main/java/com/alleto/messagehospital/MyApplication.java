/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can reach it through getInstance.
 */
package com.alleto.messagehospital;

import android.app.Application;

/**
 * 应用程序入口，保存全局实例
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null if it is called before onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }
}
