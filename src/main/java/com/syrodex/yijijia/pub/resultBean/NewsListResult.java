/*
 * Decodes one page of news items; description alone has a setter, so list code can replace that
 * text after decoding while the other fields stay as received.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/news/{id}: one page of news items.
 */
public class NewsListResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        private String litpic;
        private String title;
        private String description;
        private String publish_time;

        public int getId() {
            return this.id;
        }

        public String getLitpic() {
            return this.litpic;
        }

        public String getTitle() {
            return this.title;
        }

        public String getDescription() {
            return this.description;
        }

        /**
         * Overwrites the decoded description in place on this row object.
         */
        public void setDescription(final String description) {
            this.description = description;
        }

        public String getPublish_time() {
            return this.publish_time;
        }
    }
}
