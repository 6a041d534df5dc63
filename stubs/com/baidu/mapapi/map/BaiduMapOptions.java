// Stand-in for the Baidu map SDK's BaiduMapOptions: the switches a MapView is made with.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    boolean compassEnabled = true;
    boolean zoomControlsEnabled = true;
    boolean rotateGesturesEnabled = true;

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }
}
