/*
 * Decodes the followed-companies response: each DataBean only wraps an AdmissionBean holding the
 * company's id, image, name, range list, production text and establish_year. AdmissionBean also
 * keeps a select flag that only setSelect changes, so rows carry their own mark without a separate
 * state map.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/myfollow: the companies the user follows.
 */
public class MFocusResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        /**
         * Null when a row has no admission object, so calling getAdmission().getName() directly on
         * such a row throws a NullPointerException.
         */
        private AdmissionBean admission;

        public AdmissionBean getAdmission() {
            return this.admission;
        }

        public static class AdmissionBean {

            /**
             * An int, so a missing id decodes to 0.
             */
            private int id;
            private String image;
            private String name;
            private List<String> range;
            private String production;
            /**
             * Kept as a String, so the year is shown as sent, with no date parsing.
             */
            private String establish_year;
            /**
             * Selection state kept by the app's list; the server does not send it.
             */
            private boolean select;

            public int getId() {
                return this.id;
            }

            public String getImage() {
                return this.image;
            }

            public String getName() {
                return this.name;
            }

            public List<String> getRange() {
                return this.range;
            }

            public String getProduction() {
                return this.production;
            }

            public String getEstablish_year() {
                return this.establish_year;
            }

            public boolean isSelect() {
                return this.select;
            }

            public void setSelect(final boolean select) {
                this.select = select;
            }
        }
    }
}
