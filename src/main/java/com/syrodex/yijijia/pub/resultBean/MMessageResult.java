package com.syrodex.yijijia.pub.resultBean;

import java.util.List;

/**
 * Answer of GET /api/mymessage: the user's messages.
 */
public class MMessageResult {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public static class DataBean {

        /**
         * Id of the inquiry the message is about; 0 when there is none.
         */
        private int info_id;
        private String type;
        /**
         * HTML text.
         */
        private String info;
        private String time;

        public int getInfo_id() {
            return this.info_id;
        }

        public String getType() {
            return this.type;
        }

        public String getInfo() {
            return this.info;
        }

        public String getTime() {
            return this.time;
        }
    }
}
