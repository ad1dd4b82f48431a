/*
 * Models the job-detail response as an envelope whose data is one nested DataBean carrying the
 * job, its company and its contact fields. No setter or constructor assigns any field, so values
 * only arrive by decoding that matches the snake_case field names, and each getter returns the
 * field as received.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Job detail (GET /api/position/{id}); data is one job.
 */
public class JobDetailResult {

    private String message;
    private int status_code;
    /**
     * Stays null when the response carries no job, so callers of getData get null rather than an
     * empty bean.
     */
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        private String name;
        private String salary;
        /**
         * snum is a String like salary, so the server's text is shown unchanged and no number
         * parsing happens here.
         */
        private String snum;
        private String job_edu;
        private String job_exp;
        /**
         * Null, not empty, when the key is absent; otherwise a list of strings in the order
         * received.
         */
        private List<String> welfare;
        private String company_logo;
        private String company_name;
        private String job_hy;
        private String job_pr;
        private String job_mun;
        private String address;
        private String address_info;
        private String description;
        private String linkman;
        private String linktel;
        /**
         * Primitive booleans default to false, so a missing is_follow or send_status key reads as
         * false, which cannot be told apart from a real false.
         */
        private boolean is_follow;
        private boolean send_status;

        public String getName() {
            return this.name;
        }

        public String getSalary() {
            return this.salary;
        }

        public String getSnum() {
            return this.snum;
        }

        public String getJob_edu() {
            return this.job_edu;
        }

        public String getJob_exp() {
            return this.job_exp;
        }

        public List<String> getWelfare() {
            return this.welfare;
        }

        public String getCompany_logo() {
            return this.company_logo;
        }

        public String getCompany_name() {
            return this.company_name;
        }

        public String getJob_hy() {
            return this.job_hy;
        }

        public String getJob_pr() {
            return this.job_pr;
        }

        public String getJob_mun() {
            return this.job_mun;
        }

        public String getAddress() {
            return this.address;
        }

        public String getAddress_info() {
            return this.address_info;
        }

        public String getDescription() {
            return this.description;
        }

        public String getLinkman() {
            return this.linkman;
        }

        public String getLinktel() {
            return this.linktel;
        }

        public boolean isIs_follow() {
            return this.is_follow;
        }

        public boolean isSend_status() {
            return this.send_status;
        }
    }
}
