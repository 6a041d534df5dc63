/*
 * Hosts a map screen for choosing a location and hands the choice back to its caller.
 * getBodyFragmentTag tells the base activity to show MapFragment, and createTitleBarConfig adds a
 * confirm title bar. When back or confirm is pressed, onNavigationClicked reads the fragment's
 * selected POI and map centre and turns whichever exists into the result intent before finishing.
 */
package com.xw.merchant.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.activity.BaseActivity;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.merchant.R;

/**
 * Hosts MapFragment for choosing a location. The choice is returned to the caller through
 * setResult when the back navigation or the confirm button is pressed.
 */
public class MapActivity extends BaseActivity {

    private MapFragment.MapActionListener mapListener = new MapFragment.MapActionListener() {

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getBodyFragmentTag() {
        // getCurrentFragment is cast to MapFragment in onNavigationClicked, which relies on this
        // tag choosing that fragment.
        return MapFragment.class.getName();
    }

    @Override
    public TitleBar2 createTitleBarConfig() {
        TitleBar2 titleBarConfig = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(this);
        titleBarConfig.setTitle(R.string.xwm_map_title_select_location);
        return titleBarConfig;
    }

    @Override
    protected boolean onNavigationClicked(View navigation, int action) {
        // Back (and the title bar's confirm button) returns the richest data available: a selected POI with keyword, city and address;
        // otherwise just the tapped point; otherwise no result, so the caller receives
        // RESULT_CANCELED.
        if (TitleBarButton.ID_BACK == action || TitleBarButton.CONFIRM == action) {
            // 返回上一页面
            MapFragment fragment = (MapFragment) getCurrentFragment();
            // Both values are read up front; the POI takes precedence and the map centre is used
            // only when no POI is selected.
            MapFragment.LocationInfo locationInfo = fragment.getSelectedPoiItem();
            LatLng location = fragment.getMapCenter();
            // A selected POI fills five extras, for example KEYWORD with the POI name, CITY,
            // ADDRESS and its LONGITUDE and LATITUDE.
            if (locationInfo != null) {
                // 从选中的位置信息获取地址
                String keyWord = locationInfo.poiInfo.name;
                String city = locationInfo.city;
                String address = locationInfo.poiInfo.address;
                double longitude = locationInfo.poiInfo.location.longitude;
                double latitude = locationInfo.poiInfo.location.latitude;
                Intent intent =new Intent();
                intent.putExtra(ExtraKeys.KEYWORD,keyWord);
                intent.putExtra(ExtraKeys.CITY,city);
                intent.putExtra(ExtraKeys.ADDRESS,address);
                intent.putExtra(ExtraKeys.LONGITUDE,longitude);
                intent.putExtra(ExtraKeys.LATITUDE,latitude);
                MapActivity.this.setResult(RESULT_OK,intent);
                MapActivity.this.finish();
                return true;
            } else if (location != null) {
                double longitude = location.longitude;
                double latitude = location.latitude;
                Intent intent =new Intent();
                intent.putExtra(ExtraKeys.LONGITUDE,longitude);
                intent.putExtra(ExtraKeys.LATITUDE,latitude);
                MapActivity.this.setResult(RESULT_OK,intent);
                MapActivity.this.finish();
                return true;
            } else {
                MapActivity.this.finish();
                return true;
            }
        }
        // Returning false leaves every other navigation action to the base activity.
        return false;
    }

}
