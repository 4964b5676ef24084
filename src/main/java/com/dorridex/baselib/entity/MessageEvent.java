/*
 * Event payload whose integer code is its only data; subscribers branch on getCode().
 */
package com.dorridex.baselib.entity;

/**
 * EventBus 事件, code 区分事件类型
 */
public class MessageEvent<T> {

    private int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
