/*
 * A serializable holder for a chosen address at four levels plus a free-text address. Each level's
 * id and name are written together by one setter, so they are never updated apart, and each is
 * read back through its own getter. Until a level's setter runs, its id stays 0 and its name null,
 * which lets callers treat a 0 id as not chosen.
 */
package com.xw.common.model.base;

import java.io.Serializable;

/**
 * 选中的地址：省、市、区、商圈（各一个 id 与名称）及详细地址
 */
public class AddressSelection implements Serializable {
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int areaId;
    private String areaName;
    private int districtId;
    private String districtName;
    private String address;

    public void setProvince(int id, String name) {
        provinceId = id;
        provinceName = name;
    }

    public void setCity(int id, String name) {
        cityId = id;
        cityName = name;
    }

    public void setArea(int id, String name) {
        areaId = id;
        areaName = name;
    }

    public void setDistrict(int id, String name) {
        districtId = id;
        districtName = name;
    }

    /**
     * The free-text address is stored independently of the four levels and is null until set.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }
}
