package com.syrodex.yijijia.pub.resultBean;

/**
 * Answer of POST /api/verificationCodes: the key to send back with the SMS code.
 */
public class MessageCodeResult {

    private int status_code;
    private String message;
    private DataBean data;

    public String getMessage() {
        return this.message;
    }

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        private String key;

        public String getKey() {
            return this.key;
        }
    }
}
