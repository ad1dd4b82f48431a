/*
 * Holds one page of companies for a category as a list of DataBean rows. Each row has descriptive
 * text, two string lists, three numeric location fields and a client-side select flag. Every field
 * except select can only be read.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Companies of one category (GET /api/categories/{id}); data is one page as a plain list.
 */
public class CategoryDetailResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    /**
     * select is the list's own check mark; the server does not send it.
     */
    public static class DataBean {

        private int id;
        private String image;
        private String a_name;
        /**
         * range and business are null, not empty, when the reply lacks those keys, so check before
         * iterating.
         */
        private List<String> range;
        private String production;
        private String establish;
        /**
         * province, city and area are held as ints, not names. A missing key leaves 0, which code
         * cannot tell apart from a real value of 0.
         */
        private int province;
        private int city;
        private int area;
        private List<String> business;
        /**
         * setSelect is the only setter, so this flag is the one field code can change after
         * parsing. A freshly parsed row starts as false unless the reply happens to carry a select
         * key.
         */
        private boolean select;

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

        public int getProvince() {
            return this.province;
        }

        public int getCity() {
            return this.city;
        }

        public int getArea() {
            return this.area;
        }

        public List<String> getBusiness() {
            return this.business;
        }

        public boolean isSelect() {
            return this.select;
        }

        public void setSelect(final boolean select) {
            this.select = select;
        }
    }
}
