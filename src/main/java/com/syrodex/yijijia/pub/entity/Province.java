package com.syrodex.yijijia.pub.entity;

import java.util.List;

/**
 * A province of the region data file, with its cities.
 */
public class Province {
    private int provinceId;
    private String name;
    private List<City> cities;

    public int getProvinceId() {
        return provinceId;
    }

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }

    /**
     * The wheel picker draws String.valueOf(item), so this is the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
