package com.syrodex.yijijia.pub.entity;

/**
 * One picture of a picture grid. A null path marks the "add picture" cell. isFromNet marks a
 * picture already on the server: path is then its (compressed) URL and originalUrl its original.
 */
public class MImageItem {
    public String path;
    public boolean isFromNet;
    private String originalUrl;

    public void setFromNet(boolean fromNet) {
        isFromNet = fromNet;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
}
