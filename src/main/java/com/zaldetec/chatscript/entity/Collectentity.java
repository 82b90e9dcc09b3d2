/*
 * Wraps a reply code with a list of collected entries. Each DataBean carries an id, a title, body
 * text, a time string and two counters.
 */
package com.zaldetec.chatscript.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏列表。
 */
public class Collectentity {
    private int code;
    /**
     * Stays null if the reply has no data list; nothing here gives it a default.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 放进 Intent 传给文章页，所以实现 Serializable。
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String content1;
        private String ctime;
        /**
         * yuedu and shoucang are the read and collect counts that CollectionAdapter shows with the
         * 阅读 and 收藏 suffixes.
         */
        private int yuedu;
        private int shoucang;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent1() {
            return content1;
        }

        public String getCtime() {
            return ctime;
        }

        public int getYuedu() {
            return yuedu;
        }

        public int getShoucang() {
            return shoucang;
        }
    }
}
