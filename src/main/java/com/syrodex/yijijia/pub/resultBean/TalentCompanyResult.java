/*
 * Carries one page of hiring companies as a list of DataBean rows under data, beside a status_code
 * and message that have no getters. Every row field is read-only except is_follow, whose setter
 * lets a caller change the follow state on a row it already holds.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/jobCompany: one page of hiring companies.
 */
public class TalentCompanyResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        private String logo;
        private String name;
        private String city;
        /**
         * position_num is kept as a number while job_mun is kept as text. Neither is derived from
         * the other here, so each is read as received.
         */
        private int position_num;
        private String job_mun;
        private boolean is_follow;

        public int getId() {
            return this.id;
        }

        public String getLogo() {
            return this.logo;
        }

        public String getName() {
            return this.name;
        }

        public String getCity() {
            return this.city;
        }

        public int getPosition_num() {
            return this.position_num;
        }

        public String getJob_mun() {
            return this.job_mun;
        }

        public boolean isIs_follow() {
            return this.is_follow;
        }

        public void setIs_follow(final boolean is_follow) {
            this.is_follow = is_follow;
        }
    }
}
