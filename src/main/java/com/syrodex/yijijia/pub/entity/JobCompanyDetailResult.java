/*
 * Holds the parsed reply for one talent-market company. An outer envelope carries message,
 * status_code and data, and only data has a getter. The DataBean holds the company fields, and
 * because it has no setters, each field keeps the value it got when the reply was parsed.
 */
package com.syrodex.yijijia.pub.entity;

import java.io.Serializable;

/**
 * Talent-market company detail (GET /api/jobCompany/{id}); data is one company.
 */
public class JobCompanyDetailResult {

    private String message;
    private int status_code;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    /**
     * Put into a Bundle as Serializable by JobListFragment.getInstance.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String logo;
        private String name;
        private String job_pr;
        private String city;
        private String job_mun;
        /**
         * is_follow is a primitive, so a reply without that key reads as false rather than
         * unknown. The class has no serialVersionUID, so adding or removing a field changes the
         * computed one, and copies serialized before the change no longer read back.
         */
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

        public String getJob_pr() {
            return this.job_pr;
        }

        public String getCity() {
            return this.city;
        }

        public String getJob_mun() {
            return this.job_mun;
        }

        public boolean isIs_follow() {
            return this.is_follow;
        }
    }
}
