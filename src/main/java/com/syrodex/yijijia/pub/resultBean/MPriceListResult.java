/*
 * Decodes the offers for one inquiry in two levels: the top list holds one DataBeanX per offering
 * party, with contact fields, week, total and a winning flag, and each carries an
 * OffersOfInquiryBean whose own data list holds the priced lines. is_winning is the one field with
 * a setter, so code holding a row can change that mark locally.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/mybusiness/{id}: the offers received for one inquiry.
 */
public class MPriceListResult {

    private int status_code;
    private String message;
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return this.data;
    }

    public static class DataBeanX {

        private int id;
        private String name;
        private String a_exname;
        private String a_extel;
        private int week;
        /**
         * total is a String here and on each line below, and this class computes no sum from the
         * lines; the figure is whatever the server sent.
         */
        private String total;
        private boolean is_winning;
        /**
         * Null when the offer's key is missing; otherwise its data list holds the priced lines.
         */
        private OffersOfInquiryBean offersOfInquiry;

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getA_exname() {
            return this.a_exname;
        }

        public String getA_extel() {
            return this.a_extel;
        }

        public int getWeek() {
            return this.week;
        }

        public String getTotal() {
            return this.total;
        }

        public boolean isIs_winning() {
            return this.is_winning;
        }

        public void setIs_winning(final boolean is_winning) {
            this.is_winning = is_winning;
        }

        public OffersOfInquiryBean getOffersOfInquiry() {
            return this.offersOfInquiry;
        }

        public static class OffersOfInquiryBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return this.data;
            }

            public static class DataBean {

                private String img_url;
                private String material;
                private String price;
                private String m_barnd;
                /**
                 * num is an int while price and total are Strings, so arithmetic needs parsing
                 * first: for "12.5" and a num of 4, the price must become 12.5 before the product
                 * 50 can be formed.
                 */
                private int num;
                private String total;

                public String getImg_url() {
                    return this.img_url;
                }

                public String getMaterial() {
                    return this.material;
                }

                public String getPrice() {
                    return this.price;
                }

                public String getM_barnd() {
                    return this.m_barnd;
                }

                public int getNum() {
                    return this.num;
                }

                public String getTotal() {
                    return this.total;
                }
            }
        }
    }
}
