/*
 * Decodes the user's quotations into a list of rows; each row pairs its own int id with an
 * inquiry_id string and carries status, title, a_name and the start_time and out_time text.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/myOffer: the user's quotations.
 */
public class MQuotationListResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        private String inquiry_id;
        /**
         * status arrives as text, so comparing it needs equals; == on Strings compares references,
         * not contents.
         */
        private String status;
        private String title;
        private String a_name;
        private String start_time;
        private String out_time;

        public int getId() {
            return this.id;
        }

        public String getInquiry_id() {
            return this.inquiry_id;
        }

        public String getStatus() {
            return this.status;
        }

        public String getTitle() {
            return this.title;
        }

        public String getA_name() {
            return this.a_name;
        }

        public String getStart_time() {
            return this.start_time;
        }

        public String getOut_time() {
            return this.out_time;
        }
    }
}
