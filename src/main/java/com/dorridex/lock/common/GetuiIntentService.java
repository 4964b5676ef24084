/*
 * Push-message receiver: every pass-through message, whatever its content, becomes a RED_POINT
 * event on the shared EventBus so subscribers can show the unread marker; the message payload is
 * not read.
 */
package com.dorridex.lock.common;

import android.content.Context;

import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 个推消息接收服务：收到透传消息即有新的开锁记录，显示消息红点
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        EventBusUtil.sendEvent(new MessageEvent<>(Constants.RED_POINT));
    }
}
