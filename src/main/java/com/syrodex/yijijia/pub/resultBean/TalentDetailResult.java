/*
 * Carries one job seeker's full record under data as a single DataBean, not a list, beside a
 * status_code and message that have no getters. The record mixes numbers (age, sex, experience)
 * with text fields and a job list. Every field is read-only here, so a screen reads the record
 * exactly as it was filled. Unlike the list reply's rows, the record has no id, so a caller that
 * needs the seeker's id must keep it from elsewhere.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/resume/{id}: one job seeker.
 */
public class TalentDetailResult {

    private int status_code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        private String photo;
        private String uname;
        private int age;
        /**
         * 1 male; any other value female.
         */
        private int sex;
        /**
         * experience is an int here and in the list rows, so both replies carry it as the same
         * kind of value.
         */
        private int experience;
        private String education;
        private String living;
        private String telphone;
        /**
         * job holds several entries rather than one string. It has no initializer, so it stays
         * null until it is filled.
         */
        private List<String> job;
        private String name;
        private String industry;
        private String city;
        /**
         * salary is text, unlike age and experience. Any format it arrives in passes through
         * unparsed.
         */
        private String salary;
        private String report;
        private String job_status;
        private String type;

        public String getPhoto() {
            return this.photo;
        }

        public String getUname() {
            return this.uname;
        }

        public int getAge() {
            return this.age;
        }

        public int getSex() {
            return this.sex;
        }

        public int getExperience() {
            return this.experience;
        }

        public String getEducation() {
            return this.education;
        }

        public String getLiving() {
            return this.living;
        }

        public String getTelphone() {
            return this.telphone;
        }

        public List<String> getJob() {
            return this.job;
        }

        public String getName() {
            return this.name;
        }

        public String getIndustry() {
            return this.industry;
        }

        public String getCity() {
            return this.city;
        }

        public String getSalary() {
            return this.salary;
        }

        public String getReport() {
            return this.report;
        }

        public String getJob_status() {
            return this.job_status;
        }

        public String getType() {
            return this.type;
        }
    }
}
