/*
 * Decodes the collected-inquiries response into a list of DataBean rows, each wrapping a nested
 * InquiryBean with the inquiry's own fields. Each row also carries select, which only setSelect
 * changes, so the same objects serve as both decoded data and list state.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Collected inquiries (GET /api/inquiryCollect); data is a plain list.
 */
public class MCollectionListResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    /**
     * time is a timestamp that the list formats as a date. select is the list's own check
     * mark; the server does not send it.
     */
    public static class DataBean {

        private int id;
        /**
         * A long, so timestamp values above the int limit of 2147483647 still fit.
         */
        private long time;
        private InquiryBean inquiry;
        /**
         * Starts false after decoding because the response has no select key; it changes only
         * through setSelect.
         */
        private boolean select;

        public int getId() {
            return this.id;
        }

        public long getTime() {
            return this.time;
        }

        public InquiryBean getInquiry() {
            return this.inquiry;
        }

        public boolean isSelect() {
            return this.select;
        }

        public void setSelect(final boolean select) {
            this.select = select;
        }

        public static class InquiryBean {

            private int id;
            private String img_url;
            private String title;
            /**
             * Null when the key is missing; otherwise the list of strings in received order.
             */
            private List<String> business;
            private String start_time;
            private String out_time;

            public int getId() {
                return this.id;
            }

            public String getImg_url() {
                return this.img_url;
            }

            public String getTitle() {
                return this.title;
            }

            public List<String> getBusiness() {
                return this.business;
            }

            public String getStart_time() {
                return this.start_time;
            }

            public String getOut_time() {
                return this.out_time;
            }
        }
    }
}
