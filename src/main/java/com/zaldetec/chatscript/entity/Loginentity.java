/*
 * Holds the reply code, a message and an optional info object.
 */
package com.zaldetec.chatscript.entity;

/**
 * 登录返回：成功时 info.userToken 为用户令牌。
 */
public class Loginentity {
    private int code;
    private String msg;
    /**
     * Stays null if the reply has no info object, so getUserToken can only be called on it after a
     * null check.
     */
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String userToken;

        public String getUserToken() {
            return userToken;
        }
    }
}
