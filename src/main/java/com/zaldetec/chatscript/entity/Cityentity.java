/*
 * Holds one field, cname, read through getCname; there is no setter.
 */
package com.zaldetec.chatscript.entity;

/**
 * 按 IP 查询到的城市。
 */
public class Cityentity {
    private String cname;

    public String getCname() {
        return cname;
    }
}
