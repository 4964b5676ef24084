/*
 * Turns each broadcast it receives into a MessageEvent on the shared bus, choosing the code from
 * ConnectionUtils' WiFi check, so subscribers react by matching getCode().
 */
package com.dorridex.lock.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.ConnectionUtils;
import com.dorridex.baselib.utils.EventBusUtil;

/**
 * 网络变化：WiFi已连接发送10001，否则10002
 */
public class NetworkConnectChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBusUtil.sendEvent(new MessageEvent<>(ConnectionUtils.isWifiConnected(context) ? 10001 : 10002));
    }
}
