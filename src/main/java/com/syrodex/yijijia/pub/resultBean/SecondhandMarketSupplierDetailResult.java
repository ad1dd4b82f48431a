/*
 * Decodes one second-hand market supplier into name, nicname, phone, address and logo strings,
 * each returned as received; data stays null when the response has no supplier.
 */
package com.syrodex.yijijia.pub.resultBean;

/**
 * Answer of GET /api/dealer/{id}: one second-hand market supplier.
 */
public class SecondhandMarketSupplierDetailResult {

    private int status_code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        private String name;
        private String nicname;
        /**
         * Phone is kept as text, so leading zeros and separators survive decoding.
         */
        private String phone;
        private String address;
        private String logo;

        public String getName() {
            return this.name;
        }

        public String getNicname() {
            return this.nicname;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getAddress() {
            return this.address;
        }

        public String getLogo() {
            return this.logo;
        }
    }
}
