/*
 * Two outer levels without fields wrap ResultBean, the only class here that holds data; it has
 * five strings about one invited user.
 */
package com.zaldetec.chatscript.entity;

/**
 * 二级邀请记录（SecondInvitationAdapter 使用）。
 */
public class SecindInvitationentity {

    public static class InfoBean {

        public static class ResultBean {
            private String headTmg;
            private String nickname;
            /**
             * invitePayment and regTime are plain strings; nothing here parses them into numbers
             * or dates.
             */
            private String invitePayment;
            private String phone;
            private String regTime;

            public String getHeadTmg() {
                return headTmg;
            }

            public String getNickname() {
                return nickname;
            }

            public String getInvitePayment() {
                return invitePayment;
            }

            public String getPhone() {
                return phone;
            }

            public String getRegTime() {
                return regTime;
            }
        }
    }
}
