package com.zaldetec.chatscript.entity;

/**
 * 朋友圈条目（只在 WechatAdapter 的接口签名中出现）。
 */
public class Wechatlistentity {

    public static class InfoBean {
    }
}
