package com.syrodex.yijijia.pub.entity;

import com.ralvefen.bannerplayer.data.BannerData;

public class BannerEntity implements BannerData {
    public String url;
    public String linkUrl;
    public int id;

    public BannerEntity(String url, String linkUrl) {
        this.url = url;
        this.linkUrl = linkUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getType() {
        // Every banner is an image. linkUrl and id are not exposed through BannerData.
        return TYPE_IMAGE;
    }
}
