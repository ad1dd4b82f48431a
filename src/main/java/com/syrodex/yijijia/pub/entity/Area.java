package com.syrodex.yijijia.pub.entity;

/**
 * An area (district) of the region data file.
 */
public class Area {
    private int areaId;
    private String name;

    public int getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
