/*
 * Holds one saved address as plain fields, which greenDAO maps to table columns through
 * AddressDatabaseDao. The DAO's readEntity builds instances with the full constructor in column
 * order, id through address, and its in-place refresh uses the setters. The no-argument
 * constructor lets an entity be filled field by field before it is inserted.
 */
package com.syrodex.yijijia.pub.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * One saved delivery address of a user, kept in the local database (table ADDRESS_DATABASE).
 * Serializable so it can travel in an Intent extra.
 */
@Entity
public class AddressDatabase implements Serializable {
    /**
     * A fixed version keeps an entity serialized into an Intent readable after the class changes
     * in compatible ways.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With a null id, the insert leaves the key for SQLite to choose, and the DAO then writes the
     * new row id back here. A set id is bound as is.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Primitive ints map to NOT NULL columns and default to 0. The String fields may be null and
     * are stored as SQL NULL.
     */
    private int userId;
    private String username;
    private String phone;
    /**
     * Province, city and area each keep a numeric id next to the name shown.
     */
    private int provinceId;
    private String province;
    private int cityId;
    private String city;
    private int areaId;
    private String area;
    private String address;

    /**
     * The argument order matches the column order 0 to 10 that readEntity uses.
     */
    public AddressDatabase(Long id, int userId, String username, String phone, int provinceId,
                           String province, int cityId, String city, int areaId, String area,
                           String address) {
        this.id = id;
        this.userId = userId;
        this.username = username;
        this.phone = phone;
        this.provinceId = provinceId;
        this.province = province;
        this.cityId = cityId;
        this.city = city;
        this.areaId = areaId;
        this.area = area;
        this.address = address;
    }

    public AddressDatabase() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getProvinceId() {
        return this.provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getCityId() {
        return this.cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getAreaId() {
        return this.areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
