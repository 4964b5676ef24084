/*
 * Static wrappers around EventBus.getDefault(), so every caller shares one bus; a MessageEvent
 * passed to sendEvent reaches each registered subscriber method that accepts MessageEvent.
 */
package com.dorridex.baselib.utils;

import com.dorridex.baselib.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(MessageEvent event) {
        EventBus.getDefault().post(event);
    }
}
