/*
 * Event types for the EventBus; the order status event carries no fields.
 */
package com.dorridex.lock.mall.events;

public class Events {
    /**
     * 订单状态更新
     */
    public static final class OnOrderStatusUpdateEvent {
    }
}
