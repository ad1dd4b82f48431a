/*
 * Carries the reply for one page of second-hand market suppliers: a data list of DataBean rows,
 * each with an id, logo, name, phone and address, beside status_code and message. Only data and
 * the row fields have getters, so no caller reads the status or message through this class.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/dealer: one page of second-hand market suppliers.
 */
public class SecondhandMarketSupplierListResult {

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
        private String phone;
        private String address;

        public int getId() {
            return this.id;
        }

        public String getLogo() {
            return this.logo;
        }

        public String getName() {
            return this.name;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getAddress() {
            return this.address;
        }
    }
}
