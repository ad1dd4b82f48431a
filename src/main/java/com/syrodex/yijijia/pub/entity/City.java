package com.syrodex.yijijia.pub.entity;

import java.util.List;

/**
 * A city of the region data file, with its areas.
 */
public class City {
    private int cityId;
    private String name;
    private List<Area> area;

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public List<Area> getArea() {
        return area;
    }

    @Override
    public String toString() {
        return name;
    }
}
