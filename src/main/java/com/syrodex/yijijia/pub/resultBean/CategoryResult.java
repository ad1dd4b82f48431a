/*
 * Holds the home category list: each DataBean row has an int id, an image and a name, and only
 * getters.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Home categories (GET /api/categories); data is a plain list.
 */
public class CategoryResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        private String image;
        private String name;

        public int getId() {
            return this.id;
        }

        public String getImage() {
            return this.image;
        }

        public String getName() {
            return this.name;
        }
    }
}
