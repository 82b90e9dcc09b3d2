/*
 * Holds a reply code and user info; isMember turns the int status into a boolean, and the other
 * getters return raw values.
 */
package com.zaldetec.chatscript.entity;

/**
 * 用户信息：手机号与会员状态。
 * vipStatus 为 1 表示会员，0 表示非会员；vipEndTime 为会员到期时间（yyyy-MM-dd HH:mm:ss），无会员时为 null。
 */
public class UserInfoentity {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String phone;
        private int vipStatus;
        private String vipEndTime;

        public String getPhone() {
            return phone;
        }

        /**
         * Only 1 counts, e.g. vipStatus 2 gives false here while getMemberState returns 2.
         */
        public boolean isMember() {
            return vipStatus == 1;
        }

        /**
         * The raw int, for callers that must tell apart values other than 1 and 0.
         */
        public int getMemberState() {
            return vipStatus;
        }

        public String getMemberEndTime() {
            return vipEndTime;
        }
    }
}
