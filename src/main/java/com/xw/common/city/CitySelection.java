/*
 * Stores the current city and the located city in private SharedPreferences and wraps
 * LocationService. The constructor registers an internal listener that saves each located city
 * name and, when no current city name is stored yet, makes it the current one;
 * removeLocationListener will not remove that listener. Names and ids are stored under separate
 * keys and set by separate calls, so callers must keep them in step.
 */
package com.xw.common.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xw.base.component.geomap.LocateResult;
import com.xw.base.component.geomap.LocationListener;
import com.xw.common.location.LocationService;

/**
 * 城市选择：当前城市（用户选的，或定位得到的）与定位城市（未登录时首页的城市：首次定位到的，或用户选的），保存在本机。
 * 定位结果先由本类记下（所在城市；还没有当前城市时也作为当前城市），再交给其他监听者。
 */
public class CitySelection {
    private static final String PREFS = "xw_city";

    private final SharedPreferences prefs;
    private final LocationService locationService;
    /**
     * Empty until a locate attempt fails, and set back to empty on the next success.
     */
    private String locationMessage = "";

    private final LocationListener recorder = new LocationListener() {
        @Override
        public void onLocated(LocateResult result) {
            // A missing result or an empty city name counts as a failure and leaves every stored
            // value untouched.
            if (result == null || TextUtils.isEmpty(result.getCityName())) {
                locationMessage = "定位失败，请稍后重试";
                return;
            }
            locationMessage = "";
            prefs.edit().putString("locationCityName", result.getCityName()).apply();
            // Only the name is filled in; cityId stays as it was, for example 0 on first launch.
            if (TextUtils.isEmpty(getCityName())) {
                setCityName(result.getCityName());
            }
        }
    };

    public CitySelection(Context context, LocationService locationService) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.locationService = locationService;
        locationService.addLocationListener(recorder);
    }

    /** 定位一次，结果交给监听者 */
    public void requestLocation() {
        locationService.requestLocation();
    }

    public void addLocationListener(LocationListener listener) {
        locationService.addLocationListener(listener);
    }

    public void removeLocationListener(LocationListener listener) {
        // Protects the internal recorder, so removing it by reference cannot stop located city
        // names from being saved.
        if (listener != recorder) {
            locationService.removeLocationListener(listener);
        }
    }

    /** 上次定位的提示（失败原因），成功时为空 */
    public String getLocationMessage() {
        return locationMessage;
    }

    // ------------------------------ 当前城市 ------------------------------ //

    public String getCityName() {
        return prefs.getString("cityName", null);
    }

    public void setCityName(String cityName) {
        prefs.edit().putString("cityName", cityName).apply();
    }

    /** 当前城市的 id，没有时为 0 */
    public int getCityId() {
        return prefs.getInt("cityId", 0);
    }

    /** 当前城市的编码（即 id 的文字） */
    public String getCityCode() {
        // With no city stored this is "0", not null or empty.
        return String.valueOf(getCityId());
    }

    public void setCityId(String cityId) {
        prefs.edit().putInt("cityId", toInt(cityId)).apply();
    }

    // ------------------------------ 定位城市 ------------------------------ //

    public String getLocationCityName() {
        return prefs.getString("locationCityName", null);
    }

    /** 定位城市的 id，没有时为 0 */
    public int getLocateCityId() {
        return prefs.getInt("locateCityId", 0);
    }

    public void setLocateCityId(String cityId) {
        prefs.edit().putInt("locateCityId", toInt(cityId)).apply();
    }

    private static int toInt(String text) {
        try {
            // Null and non-numeric text both end up as 0 through the catch. For example, " 12 "
            // gives 12 and "abc" gives 0, the same value as no city.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
