/*
 * Holds one equipment listing. data carries two picture lists, text for price, issell, listtime
 * and details, an info object with fourteen text specification fields, and a contact with username
 * and tel. All levels have getters only, and a reader goes from data into info or contact.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Equipment detail (GET /api/equipment/{id}); data is one listing.
 */
public class EquipmentDetailResult {

    private String message;
    private int status_code;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        /**
         * pics and pics_original are two independent lists. Nothing here ties them together by
         * index, so pairing pics.get(i) with pics_original.get(i) depends on the server sending
         * both with the same length and order. If pics has 3 entries and pics_original has 2,
         * index 2 has no original.
         */
        private List<String> pics;
        private List<String> pics_original;
        private String price;
        /**
         * issell is text, not a boolean, so it must be compared as a String.
         */
        private String issell;
        private String listtime;
        private String details;
        /**
         * info and contact are null when their keys are missing, so check them before reading
         * their fields.
         */
        private InfoBean info;
        private ContactBean contact;

        public List<String> getPics() {
            return this.pics;
        }

        public List<String> getPics_original() {
            return this.pics_original;
        }

        public String getPrice() {
            return this.price;
        }

        public String getIssell() {
            return this.issell;
        }

        public String getListtime() {
            return this.listtime;
        }

        public String getDetails() {
            return this.details;
        }

        public InfoBean getInfo() {
            return this.info;
        }

        public ContactBean getContact() {
            return this.contact;
        }

        public static class InfoBean {

            /**
             * Every spec field is a String, including kilometre, p_year and p_month, so numeric
             * checks need parsing.
             */
            private String p_allname;
            private String brand;
            private String model;
            private String color;
            private String gas;
            /**
             * production_date, p_year and p_month are stored separately, and nothing here derives
             * one from another.
             */
            private String production_date;
            private String kilometre;
            private String p_year;
            private String p_month;
            private String country;
            private String use;
            private String regular_maintenance;
            private String maintenance_time;
            private String region;

            public String getP_allname() {
                return this.p_allname;
            }

            public String getBrand() {
                return this.brand;
            }

            public String getModel() {
                return this.model;
            }

            public String getColor() {
                return this.color;
            }

            public String getGas() {
                return this.gas;
            }

            public String getProduction_date() {
                return this.production_date;
            }

            public String getKilometre() {
                return this.kilometre;
            }

            public String getP_year() {
                return this.p_year;
            }

            public String getP_month() {
                return this.p_month;
            }

            public String getCountry() {
                return this.country;
            }

            public String getUse() {
                return this.use;
            }

            public String getRegular_maintenance() {
                return this.regular_maintenance;
            }

            public String getMaintenance_time() {
                return this.maintenance_time;
            }

            public String getRegion() {
                return this.region;
            }
        }

        /**
         * ContactBean has the same shape as the one in BuyDetailResult but is a separate type, so
         * one cannot be passed where the other is expected.
         */
        public static class ContactBean {

            private String username;
            private String tel;

            public String getUsername() {
                return this.username;
            }

            public String getTel() {
                return this.tel;
            }
        }
    }
}
