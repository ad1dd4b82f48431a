package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/inquiry: the user's inquiries that a company can be invited to.
 */
public class MInquiryResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private int click;
        private String start_time;
        private String out_time;
        private int num;
        /**
         * Selection state kept by the app's list; the server does not send it.
         */
        private boolean select;

        public int getId() {
            return this.id;
        }

        public String getTitle() {
            return this.title;
        }

        public int getClick() {
            return this.click;
        }

        public String getStart_time() {
            return this.start_time;
        }

        public String getOut_time() {
            return this.out_time;
        }

        public int getNum() {
            return this.num;
        }

        public boolean isSelect() {
            return this.select;
        }

        public void setSelect(final boolean select) {
            this.select = select;
        }
    }
}
