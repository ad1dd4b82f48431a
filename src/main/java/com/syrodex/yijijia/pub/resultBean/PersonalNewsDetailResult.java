/*
 * Decodes one content page into its name and HTML content; both come back through getters and stay
 * null when the response omits them.
 */
package com.syrodex.yijijia.pub.resultBean;

/**
 * Answer of GET /api/category/news/{id}: one content page.
 */
public class PersonalNewsDetailResult {

    private int status_code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        private String name;
        /**
         * HTML text.
         */
        private String content;

        public String getName() {
            return this.name;
        }

        public String getContent() {
            return this.content;
        }
    }
}
