/*
 * Holds one page of wanted-equipment rows inside the message and status_code envelope. Each row
 * pairs an int id with text fields for name, model, price, age, kilometre and add time.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Wanted-equipment list (GET /api/buyEquipment); data is one page as a plain list.
 */
public class BuyListResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        private String allname;
        private String model;
        /**
         * price, age and kilometre are Strings. Sorting on them compares text, so "9" comes after
         * "10".
         */
        private String price;
        private String age;
        private String kilometre;
        private String addtime;

        public int getId() {
            return this.id;
        }

        public String getAllname() {
            return this.allname;
        }

        public String getModel() {
            return this.model;
        }

        public String getPrice() {
            return this.price;
        }

        public String getAge() {
            return this.age;
        }

        public String getKilometre() {
            return this.kilometre;
        }

        public String getAddtime() {
            return this.addtime;
        }
    }
}
