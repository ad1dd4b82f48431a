/*
 * Decodes one page of drawing-quote inquiries into rows that mix string lists for images, business
 * and material with int counters and province, city and area codes. All other fields are kept as
 * text, leaving any formatting to the caller.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/whole: one page of drawing-quote inquiries.
 */
public class PicturePriceResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;
        /**
         * inquiry_id is a String next to the int id; the two are separate values.
         */
        private String inquiry_id;
        private String title;
        /**
         * Each list field is null, not empty, when its key is missing, so check it before reading
         * its size or first element.
         */
        private List<String> imgs;
        private List<String> business;
        private List<String> material;
        private String start_time;
        private String out_time;
        private int num;
        /**
         * Province, city and area are ints, so a missing key reads as 0 rather than null.
         */
        private int province;
        private int city;
        private int area;

        public int getId() {
            return this.id;
        }

        public String getInquiry_id() {
            return this.inquiry_id;
        }

        public String getTitle() {
            return this.title;
        }

        public List<String> getImgs() {
            return this.imgs;
        }

        public List<String> getBusiness() {
            return this.business;
        }

        public List<String> getMaterial() {
            return this.material;
        }

        public String getStart_time() {
            return this.start_time;
        }

        public String getOut_time() {
            return this.out_time;
        }

        public int getNum() {
            return this.num;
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
    }
}
