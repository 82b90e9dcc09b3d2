/*
 * Holds a count and a list of place entries, each with an id, a title and an img string.
 */
package com.zaldetec.chatscript.entity;

import java.util.List;

/**
 * 全部足迹地点，count 为点亮过足迹的人数。
 */
public class Footdateentity {
    /**
     * Comes from the reply beside data and is not derived from the list size.
     */
    private int count;
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        /**
         * Kept as a plain string; nothing here loads or checks it.
         */
        private String img;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
