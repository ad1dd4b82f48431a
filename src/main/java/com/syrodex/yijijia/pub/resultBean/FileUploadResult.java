package com.syrodex.yijijia.pub.resultBean;

/**
 * Uploaded image (POST /api/images); data holds the stored path.
 */
public class FileUploadResult {

    private String message;
    private int status_code;
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {

        private String path;

        public String getPath() {
            return this.path;
        }
    }
}
