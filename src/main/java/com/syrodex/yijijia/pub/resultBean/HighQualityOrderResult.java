/*
 * Holds the premium order list: each DataBean row has an int id, image and tag lists, a title,
 * start and end times, and num. All of them have getters only.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Premium orders (GET /api/premiumOrder); data is a plain list.
 */
public class HighQualityOrderResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        /**
         * imgs, business and material are lists that are null when their keys are absent, so check
         * before indexing imgs.get(0).
         */
        private List<String> imgs;
        private String title;
        private List<String> business;
        private List<String> material;
        private String start_time;
        private String out_time;
        /**
         * num is text, not an int, so counting or comparing it needs parsing.
         */
        private String num;

        public int getId() {
            return this.id;
        }

        public List<String> getImgs() {
            return this.imgs;
        }

        public String getTitle() {
            return this.title;
        }

        public List<String> getBusiness() {
            return this.business;
        }

        public List<String> getMaterial() {
            return this.material;
        }

        public String getStart_time() {
            return this.start_time;
        }

        public String getOut_time() {
            return this.out_time;
        }

        public String getNum() {
            return this.num;
        }
    }
}
