/*
 * Looks up provinces, cities and areas by numeric id in a province list that AddressParser parses
 * when each helper is built, and joins their names into an address string. Each lookup narrows the
 * previous one: getArea calls getCity, which calls getProvince, and a miss at any level yields
 * null.
 */
package com.syrodex.yijijia.pub.util;

import android.content.Context;

import com.syrodex.yijijia.pub.entity.Area;
import com.syrodex.yijijia.pub.entity.City;
import com.syrodex.yijijia.pub.entity.Province;

import java.util.List;

/**
 * 省市区地址选择的辅助类
 */

public class AddressHelper {
    private static AddressHelper mAddressHelper;

    private List<Province> mProvinceList;

    private AddressHelper(Context mContext) {
        mProvinceList = AddressParser.getProvinces(mContext);
    }

    /**
     * Returns the stored mAddressHelper when it is non-null; otherwise builds a new helper, which
     * parses the province list again through AddressParser.
     */
    public static AddressHelper newInstance(Context mContext) {
        if (mAddressHelper != null) {
            return mAddressHelper;
        }
        return new AddressHelper(mContext);
    }

    public List<Province> getProvinceList() {
        return mProvinceList;
    }

    /**
     * Linear scan comparing ids; returns the first match, or null when none matches.
     */
    public Province getProvince(int mProvinceId) {
        for (Province mProvince : mProvinceList) {
            if (mProvinceId == mProvince.getProvinceId()) {
                return mProvince;
            }
        }
        return null;
    }

    public City getCity(int mProvinceId, int mCityId) {
        //找到省对象
        Province mProvince = getProvince(mProvinceId);
        if (mProvince != null) {
            //在省对象中找市
            List<City> mCityList = mProvince.getCities();
            for (City mCity : mCityList) {
                if (mCityId == mCity.getCityId()) {
                    return mCity;
                }
            }
        }
        return null;
    }

    public Area getArea(int mProvinceId, int mCityId, int AreaId) {
        //找到城市对象
        City city = getCity(mProvinceId, mCityId);
        //在城市对象中找到镇（区）
        if (city != null) {
            List<Area> areaList = city.getArea();
            for (Area area : areaList) {
                if (area.getAreaId() == AreaId)
                    return area;
            }
        }
        return null;
    }

    /**
     * Appends each found name with no separator, e.g. names A, B and C give ABC. A level that is
     * not found is skipped, and because getArea also goes through getCity, a missing city always
     * means a missing area too.
     */
    public String getAddress(int mProvinceId, int mCityId, int mTownId) {
        String name = "";
        Province province = getProvince(mProvinceId);
        if (province != null) {
            name += province.getName();
        }
        City city = getCity(mProvinceId, mCityId);
        if (city != null) {
            name += city.getName();
        }
        Area area = getArea(mProvinceId, mCityId, mTownId);
        if (area != null) {
            name += area.getName();
        }
        return name;
    }
}
