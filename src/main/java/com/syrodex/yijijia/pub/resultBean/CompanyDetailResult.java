/*
 * Holds one supplier's detail. data carries text facts, three int location fields, six lists of
 * strings, a follow flag and a product list. Pictures are reached through data, then product, then
 * gallerys, then img_url. Every level has getters only.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Supplier detail (GET /api/company/{id}); data is one company.
 */
public class CompanyDetailResult {

    private String message;
    private int status_code;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        private String a_name;
        private String establish;
        private String production;
        /**
         * capital and turnover are text, so they can hold any format the server sends. Parse them
         * before comparing them as amounts.
         */
        private String capital;
        private String turnover;
        /**
         * The location arrives as three ints. An absent key reads as 0.
         */
        private int province;
        private int city;
        private int area;
        /**
         * Each of these six lists is null when its key is missing. An empty JSON array gives an
         * empty list instead, so callers should handle both.
         */
        private List<String> receipt;
        private List<String> business;
        private List<String> machining;
        private List<String> range;
        private List<String> material;
        private List<String> market;
        /**
         * Image URLs sit three levels down, as product[i].gallerys[j].img_url. Gathering every
         * picture of a company takes two nested loops, and each list can be null.
         */
        private List<ProductBean> product;
        /**
         * is_follow defaults to false when absent, the same as an explicit false.
         */
        private boolean is_follow;
        private String a_extel;

        public String getA_name() {
            return this.a_name;
        }

        public String getEstablish() {
            return this.establish;
        }

        public String getProduction() {
            return this.production;
        }

        public String getCapital() {
            return this.capital;
        }

        public String getTurnover() {
            return this.turnover;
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

        public List<String> getReceipt() {
            return this.receipt;
        }

        public List<String> getBusiness() {
            return this.business;
        }

        public List<String> getMachining() {
            return this.machining;
        }

        public List<String> getRange() {
            return this.range;
        }

        public List<String> getMaterial() {
            return this.material;
        }

        public List<String> getMarket() {
            return this.market;
        }

        public List<ProductBean> getProduct() {
            return this.product;
        }

        public boolean isIs_follow() {
            return this.is_follow;
        }

        public String getA_extel() {
            return this.a_extel;
        }

        public static class ProductBean {

            private List<GallerysBean> gallerys;

            public List<GallerysBean> getGallerys() {
                return this.gallerys;
            }

            public static class GallerysBean {

                private String img_url;

                public String getImg_url() {
                    return this.img_url;
                }
            }
        }
    }
}
