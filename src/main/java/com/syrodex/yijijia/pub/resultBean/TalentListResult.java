/*
 * Carries one page of job seekers as a list of DataBean rows under data, beside a status_code and
 * message that have no getters. Each row is a summary with fewer fields than the detail reply's
 * record. Rows carry an id, which that record lacks, so a caller must keep the id from the row.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/resume: one page of job seekers.
 */
public class TalentListResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        private String photo;
        private String uname;
        private String job_status;
        /**
         * lastupdate_time is kept as text and is not parsed here, so any formatting is left to the
         * screen.
         */
        private String lastupdate_time;
        private String city;
        /**
         * Several wanted jobs per seeker. The list has no initializer, so it stays null until it
         * is filled.
         */
        private List<String> job;
        private int age;
        private int experience;
        private String education;

        public int getId() {
            return this.id;
        }

        public String getPhoto() {
            return this.photo;
        }

        public String getUname() {
            return this.uname;
        }

        public String getJob_status() {
            return this.job_status;
        }

        public String getLastupdate_time() {
            return this.lastupdate_time;
        }

        public String getCity() {
            return this.city;
        }

        public List<String> getJob() {
            return this.job;
        }

        public int getAge() {
            return this.age;
        }

        public int getExperience() {
            return this.experience;
        }

        public String getEducation() {
            return this.education;
        }
    }
}
