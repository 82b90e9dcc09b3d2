/*
 * Only the nested InfoBean holds data: one title and its list of strings.
 */
package com.zaldetec.chatscript.entity;

import java.util.List;

/**
 * 标题加一组话术（WordlistAdapter 使用）。
 */
public class Wordentity {

    public static class InfoBean {
        private String title;
        /**
         * Stays null if the reply has no content list.
         */
        private List<String> content;

        public String getTitle() {
            return title;
        }

        public List<String> getContent() {
            return content;
        }
    }
}
