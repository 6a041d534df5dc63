/*
 * An immutable record of one location fix, with its coordinates, city name and address.
 */
package com.xw.base.component.geomap;

/**
 * 一次定位的结果：坐标、城市与地址
 */
public class LocateResult {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;

    /**
     * Unlike GeoPoint's constructor, this one takes latitude first.
     */
    public LocateResult(double latitude, double longitude, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 城市名，定位失败时为null */
    public String getCityName() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public GeoPoint getPoint() {
        // Builds a new GeoPoint on each call, passing longitude first as GeoPoint's constructor
        // expects.
        return new GeoPoint(longitude, latitude);
    }

    @Override
    public String toString() {
        return "LocateResult{latitude=" + latitude + ", longitude=" + longitude + ", city=" + city + ", address="
                + address + "}";
    }
}
