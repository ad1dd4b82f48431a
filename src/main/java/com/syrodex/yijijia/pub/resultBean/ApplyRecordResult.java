/*
 * Holds the reply for the user's apply records: an envelope with message, status_code and a list
 * of DataBean rows, one per application. Only the list has a getter, and each row's fields have
 * getters only and are set when the reply is parsed.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Apply records (GET /api/userJob); data is a plain list.
 */
public class ApplyRecordResult {

    private String message;
    private int status_code;
    /**
     * data stays null when the reply has no data key, so a caller looping over getData() must
     * check for null first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        /**
         * job_id is the only number in a row. Every other field, including is_browse, arrives as
         * text and is compared as text.
         */
        private int job_id;
        private String job_name;
        private String salary;
        private String address;
        private String job_edu;
        private String job_exp;
        private String datetime;
        private String com_name;
        private String is_browse;

        public int getJob_id() {
            return this.job_id;
        }

        public String getJob_name() {
            return this.job_name;
        }

        public String getSalary() {
            return this.salary;
        }

        public String getAddress() {
            return this.address;
        }

        public String getJob_edu() {
            return this.job_edu;
        }

        public String getJob_exp() {
            return this.job_exp;
        }

        public String getDatetime() {
            return this.datetime;
        }

        public String getCom_name() {
            return this.com_name;
        }

        public String getIs_browse() {
            return this.is_browse;
        }
    }
}
