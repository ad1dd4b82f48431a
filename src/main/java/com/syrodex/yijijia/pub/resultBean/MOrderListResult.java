/*
 * Decodes the user's orders into a list of rows; money and complete_time stay strings, so amounts
 * and times reach callers exactly as the server formatted them, and only num is decoded as an int.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/myOrder: the user's orders.
 */
public class MOrderListResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private String order_only;
        private String status;
        private String title;
        /**
         * An int, so an absent num key reads as 0.
         */
        private int num;
        private String complete_time;
        private String money;

        public String getOrder_only() {
            return this.order_only;
        }

        public String getStatus() {
            return this.status;
        }

        public String getTitle() {
            return this.title;
        }

        public int getNum() {
            return this.num;
        }

        public String getComplete_time() {
            return this.complete_time;
        }

        public String getMoney() {
            return this.money;
        }
    }
}
