/*
 * Holds one decoded equipment-inquiry response: the status envelope plus a list of inquiry rows,
 * all read back through getters only.
 */
package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Equipment inquiries (GET /api/inquiryList); data is one page as a plain list.
 */
public class InquiryListResult {

    private String message;
    private int status_code;
    /**
     * Stays null unless the decoder finds a data value; getData returns this same list object, not
     * a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private String pid;
        private String addtime;
        private String name;
        private String phone;

        public String getPid() {
            return this.pid;
        }

        public String getAddtime() {
            return this.addtime;
        }

        public String getName() {
            return this.name;
        }

        public String getPhone() {
            return this.phone;
        }
    }
}
