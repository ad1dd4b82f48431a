/*
 * Mutable holder for one demand entry; unit defaults to 件 until set.
 */
package com.syrodex.yijijia.pub.entity;

public class DemandEntity {
    public String mBarnd;
    public String unit = "件";
    public String material;
    public String num;
    public String img_url;
    public String path;
    public String pic_content;
}
