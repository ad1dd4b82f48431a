package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/personalCenter: the content pages of the personal centre.
 */
public class PersonalCenterResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return this.id;
        }
    }
}
