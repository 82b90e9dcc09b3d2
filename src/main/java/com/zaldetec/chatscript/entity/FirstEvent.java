/*
 * msg is fixed at construction and has no setter, so each event carries one unchanging message.
 */
package com.zaldetec.chatscript.entity;

/**
 * EventBus 消息，msg 说明要刷新的界面或事件。
 */
public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
