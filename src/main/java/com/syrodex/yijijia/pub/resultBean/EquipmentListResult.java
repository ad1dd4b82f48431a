/*
 * Holds one page of equipment listings as DataBean rows in the message and status_code envelope.
 * Each row has an int id, a single main picture, and text fields for dealer flag, model, name,
 * price, production date, kilometre and listing time.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Equipment listings (GET /api/equipment and /api/equipmentList); data is one page as a plain list.
 */
public class EquipmentListResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        /**
         * mainpic is a single image value, unlike the pics list of the detail reply.
         */
        private String mainpic;
        /**
         * isdealer is text rather than a boolean, so it has to be compared as a String.
         */
        private String isdealer;
        private String model;
        private String p_allname;
        /**
         * price and kilometre are Strings, so sorting them as text puts "100" before "20".
         */
        private String price;
        private String production_date;
        private String kilometre;
        private String listtime;

        public int getId() {
            return this.id;
        }

        public String getMainpic() {
            return this.mainpic;
        }

        public String getIsdealer() {
            return this.isdealer;
        }

        public String getModel() {
            return this.model;
        }

        public String getP_allname() {
            return this.p_allname;
        }

        public String getPrice() {
            return this.price;
        }

        public String getProduction_date() {
            return this.production_date;
        }

        public String getKilometre() {
            return this.kilometre;
        }

        public String getListtime() {
            return this.listtime;
        }
    }
}
