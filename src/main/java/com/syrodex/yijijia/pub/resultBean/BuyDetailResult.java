/*
 * Holds one wanted-equipment request. data carries price, addtime and details, plus two nested
 * objects: info with brand, model, age and kilometre, and contact with username and tel. A reader
 * walks data, then info or contact, and every level has getters only.
 */
package com.syrodex.yijijia.pub.resultBean;

/**
 * Wanted-equipment detail (GET /api/buyEquipment/{id}); data is one request.
 */
public class BuyDetailResult {

    private String message;
    private int status_code;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        /**
         * price stays as text, as do age and kilometre further down, so any arithmetic on them
         * needs parsing first.
         */
        private String price;
        private String addtime;
        private String details;
        /**
         * info and contact are separate JSON objects. If either is missing, its getter returns
         * null, so getInfo().getBrand() needs a null check on getInfo() first.
         */
        private InfoBean info;
        private ContactBean contact;

        public String getPrice() {
            return this.price;
        }

        public String getAddtime() {
            return this.addtime;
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

            private String brand;
            private String model;
            private String age;
            private String kilometre;

            public String getBrand() {
                return this.brand;
            }

            public String getModel() {
                return this.model;
            }

            public String getAge() {
                return this.age;
            }

            public String getKilometre() {
                return this.kilometre;
            }
        }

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
