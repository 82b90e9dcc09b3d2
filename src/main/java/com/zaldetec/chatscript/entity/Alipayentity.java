/*
 * Has getters only, so code and orderString are read here and never set.
 */
package com.zaldetec.chatscript.entity;

/**
 * 支付宝下单返回：orderString 交给支付 SDK。
 */
public class Alipayentity {
    private int code;
    private String orderString;

    public int getCode() {
        return code;
    }

    public String getOrderString() {
        return orderString;
    }
}
