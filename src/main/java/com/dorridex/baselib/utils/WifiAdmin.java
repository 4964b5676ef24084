/*
 * Reads the current WiFi connection: getInstance builds a new wrapper on every call, each fetching
 * WifiManager through the application context, and getWifiInfo returns the manager's current
 * connection info.
 */
package com.dorridex.baselib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiAdmin {

    private WifiManager wifiManager;

    private WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiAdmin getInstance(Context context) {
        return new WifiAdmin(context);
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }
}
