/*
 * Gets one position fix per requestLocation call from the Baidu location client, reverse-geocodes
 * it to a city and address, and hands a LocateResult to every registered listener. The location
 * callback stores the coordinates before starting the reverse lookup, and the geocoder callback
 * reads them back, so the two run in that order. The latest coordinates, city and address stay
 * available through the getters. getCityId maps the city name to an id using the district
 * manager's city list. Distances use the haversine formula on a sphere of radius 6,371 km.
 */
package com.xw.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.component.geomap.LocateResult;
import com.xw.base.component.geomap.LocationListener;
import com.xw.common.manager.ComponentFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位：每次 requestLocation 取一次位置（百度定位），反查所在城市与地址后交给全部监听者，并记下最近一次的结果
 */
public class LocationService {
    /** 没有定位结果时的城市 */
    public static final String DEFAULT_CITY = "北京";

    private final LocationClient client;
    private final GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * Copy-on-write, so listeners can be added or removed during a dispatch without a
     * ConcurrentModificationException.
     */
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
    private GeoPoint lastLocation;
    private String currentCity;
    private String address;
    /** 选定的城市 id（setCityId），0 表示按定位的城市名查找 */
    private int cityId;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping after the first fix makes each requestLocation produce a single result.
                client.stop();
                // GeoPoint takes longitude first here, while LatLng below takes latitude first.
                lastLocation = new GeoPoint(location.getLongitude(), location.getLatitude());
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        });
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A result with no city keeps the previous city. The address is always replaced by
                // whatever this result holds.
                if (result.getAddressDetail() != null && result.getAddressDetail().city != null) {
                    currentCity = trimCity(result.getAddressDetail().city);
                }
                address = result.getAddress();
                // lastLocation is assigned before the only reverseGeoCode call, so it is already
                // set when this result arrives.
                LocateResult locateResult = new LocateResult(lastLocation.getLatitude(), lastLocation.getLongitude(),
                        currentCity, address);
                for (LocationListener listener : listeners) {
                    listener.dispatchLocateResult(locateResult);
                }
            }
        });
    }

    /** 定位一次，结果交给监听者 */
    public void requestLocation() {
        client.start();
    }

    public void addLocationListener(LocationListener listener) {
        // Duplicates are ignored, so a listener added twice is still notified once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /** 最近一次定位的坐标，还没有时为 (0, 0) */
    public GeoPoint getLastLocation() {
        return lastLocation == null ? new GeoPoint() : lastLocation;
    }

    public double getLatitude() {
        return getLastLocation().getLatitude();
    }

    public double getLongitude() {
        return getLastLocation().getLongitude();
    }

    /** 最近一次定位所在的城市，还没有时为null */
    public String getCurrentCity() {
        return currentCity;
    }

    /** 最近一次定位的地址，还没有时为null */
    public String getAddress() {
        return address;
    }

    public String getDefaultCity() {
        return DEFAULT_CITY;
    }

    /** 选定定位城市的 id（如由城市名匹配到的城市） */
    public void setCityId(String cityId) {
        try {
            // Null or non-numeric input throws, which resets the id to 0 and makes getCityId fall
            // back to name matching. For example, " 131 " gives 131.
            this.cityId = Integer.parseInt(cityId.trim());
        } catch (Exception e) {
            this.cityId = 0;
        }
    }

    /** 所在城市的 id：选定的，或按城市名在城市列表中查找；未知时为 0 */
    public int getCityId() {
        // An explicit id wins. Otherwise the located name is compared with each city name after
        // removing a trailing 市, so "北京市" in the list matches a located "北京".
        if (cityId != 0) {
            return cityId;
        }
        if (currentCity == null) {
            return 0;
        }
        List<District> cities = ComponentFactory.getInstance().getDistrictManager().getCities();
        if (cities != null) {
            for (District city : cities) {
                if (currentCity.equals(trimCity(city.getName()))) {
                    return city.getId();
                }
            }
        }
        return 0;
    }

    /** 与最近一次定位的距离（米），还没有定位时为 0 */
    public double getDistance(GeoPoint point) {
        // A missing fix or a missing point both give 0, the same value as a true zero distance.
        if (lastLocation == null || point == null) {
            return 0;
        }
        return distance(lastLocation.getLatitude(), lastLocation.getLongitude(), point.getLatitude(),
                point.getLongitude());
    }

    /** 两点间的距离（米） */
    public double getDistance(GeoPoint from, GeoPoint to) {
        if (from == null || to == null) {
            return 0;
        }
        return distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    /** 两点间的球面距离（米） */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Earth's mean radius in metres. For example, two points one degree of latitude apart come
        // out at about 111,195 m.
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // Haversine term: the squared sine of half the latitude difference plus the longitude term
        // scaled by both cosines.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String trimCity(String city) {
        if (city == null) {
            return null;
        }
        city = city.trim();
        // Trims, then removes one trailing 市, e.g. " 上海市 " becomes "上海". Null is passed through.
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
