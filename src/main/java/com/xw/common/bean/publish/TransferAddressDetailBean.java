/*
 * Changeable address for a transfer listing: district and area ids, a street address and a
 * longitude/latitude pair, each with a plain getter and setter. Unset ids read as 0 and unset
 * coordinates as 0.0, which is also a valid point, so an unset location cannot be told apart from
 * that point by value alone.
 */
package com.xw.common.bean.publish;

import com.xw.base.KeepIntact;

/**
 * 转让信息的地址：商圈、区、详细地址与经纬度
 */
public class TransferAddressDetailBean implements KeepIntact {
    private int districtId;
    private int areaId;
    private String address;
    private double longitude;
    private double latitude;

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
