/*
 * Nests a reply code, a data object and the list of sub-categories inside it;
 * getData().getS_termData() reaches the list that LovewordAdapter shows.
 */
package com.zaldetec.chatscript.entity;

import java.util.List;

/**
 * 某个分类的子分类（s_termData）。
 */
public class Materialtypeentity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<STermDataBean> s_termData;

        public List<STermDataBean> getS_termData() {
            return s_termData;
        }

        public static class STermDataBean {
            /**
             * id is a String, not an int as in the other entities, and LovewordAdapter passes it
             * on unchanged.
             */
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Holds the same id and title pair as STermDataBean, nested one level deeper.
             */
            public static class STermsBean {
                private String id;
                private String title;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
