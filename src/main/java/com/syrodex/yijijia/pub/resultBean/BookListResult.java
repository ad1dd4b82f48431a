/*
 * Holds one page of viewing appointments as a list of DataBean rows inside the usual message and
 * status_code envelope. Each row has getters only.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Viewing appointments (GET /api/subscribe); data is one page as a plain list.
 */
public class BookListResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        /**
         * pid is a String here, unlike the int id fields of the other list rows, so it cannot be
         * passed where an int is expected without parsing.
         */
        private String pid;
        private String addtime;
        private String name;
        private String phone;
        private String ordertime;
        private String orderinfo;

        public String getPid() {
            return this.pid;
        }

        public String getAddtime() {
            return this.addtime;
        }

        public String getName() {
            return this.name;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getOrdertime() {
            return this.ordertime;
        }

        public String getOrderinfo() {
            return this.orderinfo;
        }
    }
}
