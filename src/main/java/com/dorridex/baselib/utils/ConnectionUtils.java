/*
 * Reports whether the device currently has a connected Wi-Fi network by asking the system
 * connectivity service for its Wi-Fi network info.
 */
package com.dorridex.baselib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
    public static boolean isWifiConnected(Context context){
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null result, as when no Wi-Fi network info exists, counts as not connected.
        if(wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
            return true;
        else return false;

    }
}
