/*
 * A reply holder whose code and msg are read-only in this class.
 */
package com.zaldetec.chatscript.entity;

/**
 * 通用返回：code 为 1 表示成功，msg 为提示文字。
 */
public class Codeentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
