// Stand-in for the Baidu location SDK's BDLocation: one position fix.
package com.baidu.location;

public class BDLocation {

    /** Result codes of a fix; the stand-in's fixes are device positions, so GPS fixes. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }
}
