/*
 * Holds a reply code and a list of goods, each with an id, a current and an original price, a day
 * count and a name, all as Strings.
 */
package com.zaldetec.chatscript.entity;

import java.util.List;

/**
 * 会员商品列表（接口返回）。
 */
public class MemberPricessBean {
    private int code;
    /**
     * Null when the reply has no info list.
     */
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String price;
        private String yuanPrice;
        private String huiyuanDays;
        private String goodsName;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getYuanPrice() {
            return yuanPrice;
        }

        public String getHuiyuanDays() {
            return huiyuanDays;
        }

        public String getGoodsName() {
            return goodsName;
        }
    }
}
