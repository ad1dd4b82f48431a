package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/notice: the notices of the home ticker.
 */
public class MainNoticeResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private String description;

        public String getDescription() {
            return this.description;
        }
    }
}
