/*
 * Holds a reply code and a list of entries. Each DataBean holds an id, a title, two text bodies,
 * one image string, a time string and read and collect counters.
 */
package com.zaldetec.chatscript.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 某个分类下的文章/话术/图片列表。
 */
public class Lovelistentity {
    private int code;
    /**
     * Null when the reply has no data list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 放进 Intent 传给详情页，所以实现 Serializable。
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String content1;
        private String content2;
        /**
         * Keeps the reply key's underscore name, so its getter is getContent_img1.
         */
        private String content_img1;
        private String ctime;
        /**
         * PieceAdapter shows only content1 of these entries; these counters are left unused there.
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

        public String getContent2() {
            return content2;
        }

        public String getContent_img1() {
            return content_img1;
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
