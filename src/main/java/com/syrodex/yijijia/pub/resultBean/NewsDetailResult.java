/*
 * Decodes one news item into title, publish_time and HTML content, each returned unchanged by its
 * getter; data stays null when the response has none.
 */
package com.syrodex.yijijia.pub.resultBean;

/**
 * Answer of GET /api/news/info/{id}: one news item.
 */
public class NewsDetailResult {

    private int status_code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        private String title;
        /**
         * Kept as text, so the time shows in the server's format.
         */
        private String publish_time;
        /**
         * HTML text.
         */
        private String content;

        public String getTitle() {
            return this.title;
        }

        public String getPublish_time() {
            return this.publish_time;
        }

        public String getContent() {
            return this.content;
        }
    }
}
