/*
 * The outer class has no fields; all data lives in the static InfoBean, which holds four strings:
 * a creation time, a logo name, an image URL and a logo URL.
 */
package com.zaldetec.chatscript.entity;

/**
 * 资源条目（ResourcesAdapter 使用）。
 */
public class Resourcesentity {

    /**
     * Static nested, so it can be created without an outer instance.
     */
    public static class InfoBean {
        private String creTime;
        private String logoName;
        private String imgUrl;
        private String logoUrl;

        public String getCreTime() {
            return creTime;
        }

        public String getLogoName() {
            return logoName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
