/*
 * Shows a shop's position and the user's own position on a Baidu map, with the shop's address as a
 * marker. onCreateViewIfNull reads the shop point and address from the intent, then initMap builds
 * the map, places the user's dot, starts a location client if no usable position is known yet, and
 * starts a reverse geocode of the shop. Results come back asynchronously: the geocoder callback
 * adds the address marker, LocationReceiver supplies a position fix, and the map-loaded callback
 * fits both points on screen. onDestroy releases the geocoder, client and map.
 */
package com.xw.merchant.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.ViewConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.ComponentFactory;
import com.xw.merchant.R;

/**
 * Screen showing the shop's position on a Baidu map next to the user's own location. The shop
 * coordinates and address arrive in the activity intent's ExtraKeys.PARAM_BUNDLE bundle.
 */
public class LocationFragment extends BaseFragment implements View.OnClickListener, OnGetGeoCoderResultListener{

    /**
     * Fallback camera target, used by initMap only when neither the shop nor the user has a point
     * with both coordinates above zero.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(22.518143, 113.930614);// 默认中心点
    /**地图容器*/
    @ViewInject(R.id.xwc_mRLMap)
    private RelativeLayout mapContainer;

    /**地图控件*/
    private MapView mapView = null;
    /**百度地图实例*/
    private BaiduMap baiduMap = null;
    /**地理编码器*/
    private GeoCoder geoCoder = null;
    /**定位客户端*/
    private LocationClient locationClient;
    /**地图图标（指定用户自定义定位图标的图片）*/
    private BitmapDescriptor centerIcon;
    /**地图Marker实例*/
    private TextView markerView;
    @ViewInject(R.id.mIVMyLocation)
    private ImageView myLocationButton;

    private MyLocationConfiguration.LocationMode locationMode;// 定位模式
    /**
     * Registered with a client only when initMap has to start its own location client.
     */
    public LocationReceiver locationListener = new LocationReceiver();// 百度定位监听
    private View rootView;

    /**
     * Stays null unless the intent carries a latitude and a longitude that are both above zero, so
     * a non-null value is always a usable point.
     */
    private LatLng shopLocation;
    private String shopAddress;
    /**
     * Seeded from the location manager's last location and replaced by the first usable fix; read
     * by the map-loaded callback, the location button and the failed reverse geocode.
     */
    private LatLng myLocation;
    private boolean mapLoaded = false;

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivityIntent();
        if(intent != null){
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if(bundle != null){
                // Bundle.getDouble returns 0.0 for a missing key, so the > 0 test treats a
                // missing, zero or negative value (for example -33.9) as no shop point.
                double latitude = bundle.getDouble(ExtraKeys.LATITUDE);
                double longitude = bundle.getDouble(ExtraKeys.LONGITUDE);
                if(latitude > 0 && longitude > 0){
                    shopLocation = new LatLng(latitude,longitude);
                }
                // May stay null or empty, in which case the marker shows the geocoded address
                // instead.
                shopAddress = bundle.getString(ExtraKeys.ADDRESS);
            }
        }
        rootView = inflater.inflate(R.layout.xwm_frag_location, null);
        // Injection has to run before initMap, because initMap adds the map to mapContainer and
        // bindClickListeners uses myLocationButton, both bound by @ViewInject.
        ViewUtils.inject(this, rootView);
        initMap();// 初始化地图
        initData();
        bindClickListeners();// 绑定事件点击
        return rootView;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle(R.string.xwm_map_shop_location);
        return titleBar2;
    }

    /**
     * Creates the MapView programmatically and inserts it at index 0 of mapContainer, so the other
     * children of the container, such as the location button, stay drawn above it.
     */
    private void initMap() {
        markerView = (TextView) View.inflate(getActivity(), R.layout.xwm_layout_address_marker, null);
        // 地图属性配置
        BaiduMapOptions baiduMapOptions = (new BaiduMapOptions()).compassEnabled(false)// 关闭指南针
                .zoomControlsEnabled(true)// 显示缩放控件
                .rotateGesturesEnabled(false);// 禁止旋转
        mapView = new MapView(getActivity(), baiduMapOptions);
        mapContainer.addView(mapView, 0);// 将地图加入容器
        GeoPoint location = ComponentFactory.getInstance().getLocationManager().getLastLocation();
        // This assumes getLastLocation never returns null. A point of 0,0 makes myLocation
        // non-null but fails the > 0 check below, so the location client is started instead.
        myLocation = new LatLng(location.getLatitude(), location.getLongitude());
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Nothing in the shown code reads this flag.
                mapLoaded = true;
                Logger.error("devlog","onMapLoaded");
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Both points are needed to fit the camera; when either is missing, the camera
                // stays where initMap's moveToLocation or the initial zoom put it.
                if(myLocation != null && myLocation.latitude > 0 && myLocation.longitude > 0 && shopLocation != null){
                    Logger.error("devlog","onMapLoaded mypoint:" + myLocation.latitude + ":" + myLocation.longitude + "   shop point:" + shopLocation.latitude + ":" + shopLocation.longitude);
                    builder.include(myLocation).include(shopLocation);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                    Logger.error("devlog","onMapLoaded zoom:" + baiduMap.getMapStatus().zoom);
                }
            }
        });
        // 设置缩放比例
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(17.5f);
        // Initial zoom, overridden by the bounds fit in onMapLoaded when both points are known.
        baiduMap.setMapStatus(statusUpdate);
        // 设置定位图层配置
        centerIcon = BitmapDescriptorFactory.fromResource(R.drawable.xwm_ic_map_center_location);
        // The true flag turns on direction display, and centerIcon replaces the default marker for
        // the user's dot.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, centerIcon));
        baiduMap.setMyLocationEnabled(true);
        // 设置我的位置
        if (myLocation != null && myLocation.latitude > 0 && myLocation.longitude > 0) {
            updateLocation(myLocation);
        } else {
            // 百度定位SDK
            locationClient = new LocationClient(getActivity());
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps 设置坐标类型
            option.setCoorType("bd09ll");
            // Requests a fix every 5000 ms until LocationReceiver stops the client after the first
            // usable one.
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
            locationClient.start();
        }
        // Target selection when the shop point is unusable: the user's point if usable, else
        // DEFAULT_LOCATION; for example, no shop and a last location of 0,0 centres on 22.518143,
        // 113.930614.
        LatLng shopPointLocation = DEFAULT_LOCATION;
        if(shopLocation != null && shopLocation.latitude > 0 && shopLocation.longitude > 0){
            shopPointLocation = shopLocation;
            // The camera is not moved here; the marker is added later in
            // onGetReverseGeoCodeResult, and framing is left to onMapLoaded.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(shopLocation));
        }else{
            ViewConfig.getInstance().showToast(R.string.xwm_map_shop_location_error_hint);
            if(myLocation != null && myLocation.latitude > 0 && myLocation.longitude > 0){
                shopPointLocation = myLocation;
            }
            moveToLocation(shopPointLocation);
        }
    }

    /**
     * 更新我的位置数据
     */
    private void updateLocation(LatLng locationData) {
        // Only moves the user's dot; the camera is not changed.
        MyLocationData data = new MyLocationData.Builder().latitude(locationData.latitude)
                .longitude(locationData.longitude).build();
        baiduMap.setMyLocationData(data);
    }

    private void initData() {}

    private void bindClickListeners() {
        myLocationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (myLocationButton == v) {
            // A known position recentres the camera; otherwise the client is restarted, which is
            // only possible when initMap created one.
            if (myLocation != null && myLocation.latitude > 0 && myLocation.longitude > 0) {
                moveToLocation(myLocation);
            } else if (locationClient != null) {
                locationClient.start();
            }
        }
    }

    /**
     * 地图移动至某点
     */
    private void moveToLocation(LatLng point) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {}

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On success a marker is added at the geocoded location; on a null or failed result the
        // camera moves to myLocation instead.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            try {
                String address = result.getAddress();
                // The intent's address wins over the geocoded one: with shopAddress "Shop 12" and
                // a geocoded "Nanshan Road 1" the marker reads "Shop 12".
                address = !TextUtils.isEmpty(shopAddress) ? shopAddress : address;
                // The text must be set before BitmapDescriptorFactory.fromView renders markerView
                // into the marker image.
                markerView.setText(address);
                // 构建Marker图标
                MarkerOptions option = new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromView(markerView));
                // 在地图上添加Marker，并显示
                baiduMap.addOverlay(option);
            } catch (Exception e) {
                // Failures while building the marker are only printed, so the screen stays usable
                // without the marker.
                e.printStackTrace();
            }
        } else {
            //地址解析失败后，将地图移动至当前定位的位置
            moveToLocation(myLocation);
        }
    }

    @Override
    public void onPause() {
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null)
            mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // One try block covers all three releases, so an exception from an earlier release skips
        // the later ones but super.onDestroy still runs.
        try {
            if (geoCoder != null) {
                geoCoder.destroy();
                geoCoder = null;
            }
            if (locationClient != null) {
                locationClient.stop();
            }
            if (mapView != null) {
                mapView.onDestroy();
                // Clearing mapView makes LocationReceiver drop any fix that arrives after
                // destruction.
                mapView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Failed fix types are not accepted, so the client keeps polling at the 5000 ms
            // interval.
            if (bdLocation != null && mapView != null && isUsableFix(bdLocation)) {
                // Only the first usable fix is used, because the client is stopped right after it.
                // Failed fixes are ignored, so the client keeps requesting until a real fix arrives.
                myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                updateLocation(myLocation);
                // 关闭百度定位
                if (locationClient != null) {
                    locationClient.stop();
                }
            }
        }
    }

    /**
     * Accepts only the GPS, network, offline and cache result types; every other result type
     * counts as no fix.
     */
    private static boolean isUsableFix(BDLocation bdLocation) {
        int type = bdLocation.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
    }
}
