/*
 * Holds a reply code and a list of hot-word entries, each one a single words string read through
 * getWords.
 */
package com.zaldetec.chatscript.entity;

import java.util.List;

/**
 * 搜索热词。
 */
public class Hotwordentity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
