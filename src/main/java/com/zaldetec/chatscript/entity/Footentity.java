/*
 * Holds a list of place entries whose DataBean, unlike Footdateentity's, can be built in code.
 */
package com.zaldetec.chatscript.entity;

import java.util.List;

/**
 * 当前用户已点亮的足迹。
 */
public class Footentity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;

        /**
         * Lets entries be created locally; only id has a getter, so title is stored but cannot be
         * read from outside.
         */
        public DataBean(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }
    }
}
