/*
 * Opens a page that shows a point and its address, accepting either of two coordinate types. Both
 * static entry points unpack latitude and longitude and pass them to one private method, so the
 * page receives the same three extras whichever type was given.
 */
package com.xw.merchant.controller;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.common.constant.ExtraKeys;
import com.xw.merchant.ui.common.LocationFragment;

/**
 * Controller -- 地图：在地图上显示一个位置及其地址
 */
public class MapController extends ControllerBase {

    private static final MapController INSTANCE = new MapController();

    public static MapController getInstance() {
        return INSTANCE;
    }

    /** 在地图上显示位置及其地址 */
    public static void openMap(Activity activity, LatLng location, String address) {
        // A null location is sent as latitude 0 and longitude 0 rather than left out, so the page
        // always finds both extras.
        INSTANCE.show(activity, location == null ? 0 : location.latitude, location == null ? 0 : location.longitude, address);
    }

    public static void openMap(Activity activity, GeoPoint location, String address) {
        INSTANCE.show(activity, location == null ? 0 : location.getLatitude(), location == null ? 0 : location.getLongitude(),
                address);
    }

    /**
     * Coordinates go in as doubles under ExtraKeys.LATITUDE and ExtraKeys.LONGITUDE, and the
     * address goes under ExtraKeys.ADDRESS.
     */
    private void show(Activity activity, double latitude, double longitude, String address) {
        open(activity, LocationFragment.class, ExtraKeys.LATITUDE, latitude, ExtraKeys.LONGITUDE, longitude,
                ExtraKeys.ADDRESS, address);
    }
}
