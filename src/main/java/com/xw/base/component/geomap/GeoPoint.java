/*
 * An immutable coordinate pair. The two-argument constructor takes longitude before latitude, the
 * reverse of the order in toString, and the no-argument form gives 0,0.
 */
package com.xw.base.component.geomap;

import java.io.Serializable;

/**
 * 地理坐标：构造时先经度、后纬度（调用处多如此传）
 */
public class GeoPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private final double latitude;
    private final double longitude;

    public GeoPoint() {
        this(0d, 0d);
    }

    /**
     * Example: new GeoPoint(121.47, 31.23) has longitude 121.47 and latitude 31.23.
     */
    public GeoPoint(double longitude, double latitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "GeoPoint{latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
