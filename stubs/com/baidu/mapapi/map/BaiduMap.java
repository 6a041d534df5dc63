// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status (centre, zoom), markers and the
// user's location, and tells the listeners when the MapView has loaded or is touched. No tiles.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    // 默认显示北京，12级
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    MyLocationConfiguration locationConfiguration;
    MyLocationData locationData;
    boolean myLocationEnabled;
    OnMapLoadedCallback loadedCallback;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status, view.getWidth(), view.getHeight());
        view.invalidate();
    }

    /** Same as setMapStatus: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.touchListener = listener;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.locationConfiguration = configuration;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        view.invalidate();
    }

    /** Shows the user's position; in FOLLOWING mode the map also centres on it. */
    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
        if (locationConfiguration != null
                && locationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
        view.invalidate();
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }
}
