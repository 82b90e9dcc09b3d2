/*
 * Built in code rather than read-only: the constructor takes every field. The payment flags and
 * the plan list are then only read back through getters. Each plan holds prices and day counts as
 * Strings.
 */
package com.zaldetec.chatscript.entity;

import java.util.List;

/**
 * 会员页使用的套餐与可用支付方式。
 */
public class MemberPricesBean {
    /**
     * One flag per payment channel: wxStatus for WeChat Pay, zfbStatus for Alipay.
     */
    private boolean wxStatus;
    private boolean zfbStatus;
    /**
     * Stored as given, so changes the caller makes to this list show through getPersonalvip.
     */
    private List<PersonalvipBean> personalvip;

    public MemberPricesBean(boolean wxStatus, boolean zfbStatus, List<PersonalvipBean> personalvip) {
        this.wxStatus = wxStatus;
        this.zfbStatus = zfbStatus;
        this.personalvip = personalvip;
    }

    public boolean isWxStatus() {
        return wxStatus;
    }

    public boolean isZfbStatus() {
        return zfbStatus;
    }

    public List<PersonalvipBean> getPersonalvip() {
        return personalvip;
    }

    /**
     * 一个套餐：wxprice 为微信支付价，price 为支付宝价，originalPrice 为原价，day 为会员天数，daytitle 为套餐名。
     */
    public static class PersonalvipBean {
        private String id;
        /**
         * All prices and day counts are Strings, so any arithmetic needs parsing first, e.g.
         * Double.parseDouble("19.9").
         */
        private String wxprice;
        private String price;
        private String originalPrice;
        private String day;
        private String mean;
        private String daytitle;

        /**
         * Arguments go in the fixed order id, wxprice, price, originalPrice, day, mean, daytitle;
         * all are Strings, so two swapped arguments still compile.
         */
        public PersonalvipBean(String id, String wxprice, String price, String originalPrice, String day, String mean, String daytitle) {
            this.id = id;
            this.wxprice = wxprice;
            this.price = price;
            this.originalPrice = originalPrice;
            this.day = day;
            this.mean = mean;
            this.daytitle = daytitle;
        }

        public String getId() {
            return id;
        }

        public String getWxprice() {
            return wxprice;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getDay() {
            return day;
        }

        public String getMean() {
            return mean;
        }

        public String getDaytitle() {
            return daytitle;
        }
    }
}
