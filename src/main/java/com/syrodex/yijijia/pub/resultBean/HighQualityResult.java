/*
 * Holds the quality company list, which two endpoints share. Each DataBean row has an int id, an
 * image, a name, a range list, production and establish.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Quality companies (GET /api/qualityEnterprise and /api/search); data is a plain list.
 */
public class HighQualityResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        /**
         * These fields match part of CategoryDetailResult.DataBean, but this is a separate type
         * with no location fields or select flag, so rows cannot be moved between the two lists
         * without copying.
         */
        private int id;
        private String image;
        private String a_name;
        private List<String> range;
        private String production;
        private String establish;

        public int getId() {
            return this.id;
        }

        public String getImage() {
            return this.image;
        }

        public String getA_name() {
            return this.a_name;
        }

        public List<String> getRange() {
            return this.range;
        }

        public String getProduction() {
            return this.production;
        }

        public String getEstablish() {
            return this.establish;
        }
    }
}
