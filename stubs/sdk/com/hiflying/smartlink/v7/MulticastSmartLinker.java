// Stand-in for the HiFlying SmartLink SDK, not the real one; no packets are sent.
// The gateway is a device: the system property "smartlink.mac" (e.g. "ACCF23001122") stands for a
// gateway in pairing mode. After start() the listener gets, on the main thread, onLinked with a
// module whose MAC and id are that value, then onCompleted; with no such gateway, onTimeOut once
// the timeout period (counted from start) has passed. stop() drops what start() has not yet done.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

public class MulticastSmartLinker {

    private static final MulticastSmartLinker INSTANCE = new MulticastSmartLinker();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener listener;
    private int timeoutPeriod = 60 * 1000;

    public static MulticastSmartLinker getInstance() {
        return INSTANCE;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    public void setTimeoutPeriod(int timeoutPeriod) {
        this.timeoutPeriod = timeoutPeriod;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void start(Context context, String password, String ssid) {
        handler.removeCallbacksAndMessages(null);
        final long startedAt = SystemClock.uptimeMillis();
        handler.post(() -> {
            String mac = System.getProperty("smartlink.mac");
            if (mac != null && !mac.isEmpty()) {
                if (listener != null) {
                    listener.onLinked(new SmartLinkedModule(mac, mac));
                }
                if (listener != null) {
                    listener.onCompleted();
                }
            } else {
                handler.postAtTime(() -> {
                    if (listener != null) {
                        listener.onTimeOut();
                    }
                }, startedAt + timeoutPeriod);
            }
        });
    }
}
