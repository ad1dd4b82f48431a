package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Banner slides (GET /api/main_carousel and /api/carousel); data is a plain list.
 */
public class BannerResult {

    private String message;
    private int status_code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        private String pic;
        private String url;

        public String getPic() {
            return this.pic;
        }

        public String getUrl() {
            return this.url;
        }
    }
}
