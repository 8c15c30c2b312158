/*
 * Reports whether the device has an active network that is marked available.
 */
package com.alleto.messagehospital.Utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连通状态监查
 */

public class NetUtil {

    //用来判断网络的可用性(是否可以获取网络数据)
    public static boolean testConnectivityManager(Application application){
        ConnectivityManager connectManager = (ConnectivityManager)application
                .getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo networkinfo=connectManager.getActiveNetworkInfo();

        boolean avilable = false;
        // With no active network, getActiveNetworkInfo returns null, and the result stays false.
        if(networkinfo!=null){
            avilable = networkinfo.isAvailable();
        }

        return avilable;
    }
}
