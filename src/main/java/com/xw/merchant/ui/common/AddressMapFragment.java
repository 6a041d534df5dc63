/*
 * Lets the user choose a city, area and district and type a street address, keeping a map centred
 * on the best match so that the map centre becomes the returned coordinate. onCreateViewIfNull
 * reads the starting values from the activity's parameter bundle, then runs initMap, initDefaults
 * and initListeners in that order, because each step uses the views, picker, handler or map that
 * the earlier ones set up. A change of city, area or typed address sets searchLevel and calls
 * searchPoi, which sends one city-scoped keyword search. onGetPoiResult then either centres the
 * map on the first hit or lowers searchLevel and searches again with a coarser keyword. On
 * confirm, submitResult checks the selections and returns them, with the map centre, as the
 * activity result.
 */
package com.xw.merchant.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.KeyboardUtils;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShapeDrawables;
import com.xw.common.widget.MessageToast;
import com.xw.common.widget.dialog.DistrictPickerDialog;
import com.xw.common.widget.round.RoundTextView;
import com.xw.merchant.R;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ShopController;

import java.util.List;

/**
 * 功能 ：地址选择
 */
public class AddressMapFragment extends BaseFragment implements View.OnClickListener, OnGetPoiSearchResultListener {
    /**
     * Fixed fallback point: the first centre when neither an incoming coordinate nor a usable last
     * location exists, and the map target once searchLevel falls to 0 or below.
     */
    private static final LatLng defaultLocation = new LatLng(22.518143, 113.930614);// 默认位置

    private View rootView;
    @ViewInject(R.id.xwb_mRLMap)
    private RelativeLayout mapContainer;
    @ViewInject(R.id.tv_city)
    private RoundTextView cityView;
    @ViewInject(R.id.tv_area)
    private RoundTextView areaView;
    @ViewInject(R.id.et_address)
    private EditText addressEdit;
    @ViewInject(R.id.mIVMyLocation)
    private ImageView myLocationButton;
    /**
     * The device's own position, taken first from the location manager's last location and
     * replaced by the first usable fix; the my-location button moves here only when both
     * coordinates are positive.
     */
    private LatLng myLocation;
    /**
     * Created only when the last known location has no positive latitude and longitude; otherwise
     * it stays null and the button cannot restart it.
     */
    private LocationClient locationClient;
    private DistrictPickerDialog areaPicker;
    /**
     * The finer selection, searched at level 3 and returned as district_id; it may be null on
     * submit.
     */
    private District district;
    /**
     * The coarser selection, searched at level 2; submitResult requires it with a positive id.
     */
    private District area;
    /**
     * The address used as the level-4 keyword; it is never null after onCreateViewIfNull, and
     * searchRunnable refreshes it from the trimmed edit text.
     */
    private String address;

    /**
     * Initial map centre; a non-null incoming coordinate marks hasInitialCenter so the first
     * automatic search is skipped.
     */
    private LatLng centerLatLng;

    private MapView mapView = null;
    private BaiduMap baiduMap = null;

    // 定位观察者
    private LocationReceiver locationListener = new LocationReceiver();

    /**
     * Shows both picked names in the area box, keeps the picked pair, then searches at once, since
     * a new pair makes the current map position outdated.
     */
    private DistrictPickerDialog.DistrictSelectListener pickerListener = new DistrictPickerDialog.DistrictSelectListener() {
        @Override
        public void onSelected(District province, District city) {
            String text = MoneyFormatter.join(
                    new String[]{province != null ? province.getName() : "",// 区
                            city != null ? city.getName() : ""// 县
                    });
            areaView.setText(text);

            district = city;
            area = province;

            // With address "" the level becomes 3, so the keyword is the district name; with a
            // typed address the full address is tried first.
            if (!TextUtils.isEmpty(address)) {
                searchLevel = levelAddress;
            } else {
                searchLevel = levelDistrict;
            }
            searchPoi();
        }

        @Override
        public void onCancel() {

        }
    };

    // 是否初始已经带入精确地址
    private boolean hasInitialCenter = false;
    /**
     * Debounce for typing; both are created in initDefaults and cleared in onDestroy, which is why
     * the text watcher checks them for null.
     */
    private Handler handler;
    private Runnable searchRunnable;

    // 0:无地址 1:有城市 2:有区 3:有县 4:有街道(详细地址)
    private static int levelAddress = 4;
    /**
     * Keyword granularity for searchPoi; each failed search lowers the level by one, down to 0.
     */
    private static int levelDistrict = 3;
    private static int levelArea = 2;
    private static int levelCity = 1;
    // 当前保存的等级
    private int searchLevel = levelAddress;

    /**
     * When true, taps on the city and area boxes only show a toast, so the incoming city and area
     * stay unchanged.
     */
    private boolean editMode;
    /**
     * When true, an empty trimmed address blocks submit and the hint drops its optional marker.
     */
    private boolean addressRequired;

    /**
     * Zero or below means no city; submitResult refuses to finish in that case.
     */
    protected int cityId;
    protected String cityName;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar.setTitle("详细地址");//详细地址
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.showDivider = false;
        titleBar.backgroundColorRes = R.color.xw_white;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(final View v, final int id) {
        boolean ret = false;
        // The keyboard is hidden before submitting so it does not stay open over the caller; any
        // other button goes to the base handling.
        if (id == TitleBarButton.CONFIRM) {
            // 确定
            Logger.debug("确定");
            KeyboardUtils.hideSoftInput(getActivity(), addressEdit);
            submitResult();
            ret = true;
        } else {
            ret = super.onTitleBarNavigationButtonClick(v, id);
        }
        return ret;
    }

    /**
     * Checks run in order and only the first failing one shows a toast: city, then area and
     * district, then a required address.
     */
    private void submitResult() {
        if (cityId <= 0) {
            ViewConfig.getInstance().showToast(R.string.xwm_shop_city_hint);
        } else if (district != null && district.getId() <= 0 || area == null || area != null && area.getId() <= 0) {
            ViewConfig.getInstance().showToast(R.string.xwm_shop_district_hint);
        } else if (addressRequired && TextUtils.isEmpty(AddressMapFragment.this.addressEdit.getText().toString().trim())) {
            ViewConfig.getInstance().showToast("请填写地址");
        } else {
            Intent data = new Intent();
            data.putExtra("city_id", cityId);
            data.putExtra(ExtraKeys.CITY_NAME, cityName);
            // area is non-null here because the check above rejects a null area.
            data.putExtra("area_id", area.getId());
            data.putExtra(ExtraKeys.AREA_NAME, area.getName());

            if (district != null) {
                data.putExtra("district_id", district.getId());
                data.putExtra("district", district.getName());
            }

            data.putExtra(ExtraKeys.ADDRESS, addressEdit.getText().toString());

            // The coordinate is wherever the map currently sits, not the last search hit; it is
            // left out when the centre cannot be read.
            LatLng center = getMapCenter();
            if (center != null) {
                data.putExtra(ExtraKeys.LATITUDE, center.latitude);
                data.putExtra(ExtraKeys.LONGITUDE, center.longitude);
            }

            getActivity().setResult(Activity.RESULT_OK, data);
            finishActivity();
        }
    }

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each level found raises searchLevel, so the finest one present wins: city 5 and area 12
        // with no district or address give level 2, and any non-empty address gives level 4.
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            String cityName = bundle.getString(ExtraKeys.CITY_NAME);
            int cityId = bundle.getInt("city_id");

            if (cityId > 0 && !TextUtils.isEmpty(cityName)) {
                searchLevel = levelCity;

                this.cityId = cityId;
                this.cityName = cityName;
            }

            int areaId = bundle.getInt("area_id");
            String areaName = bundle.getString(ExtraKeys.AREA_NAME);

            if (areaId > 0 && !TextUtils.isEmpty(areaName)) {
                searchLevel = levelArea;
                area = new District(areaId, areaName);
            }

            int districtId = bundle.getInt("district_id");
            String districtName = bundle.getString("district");

            if (districtId > 0 && !TextUtils.isEmpty(districtName)) {
                searchLevel = levelDistrict;
                district = new District(districtId, districtName);
            }

            address = bundle.getString(ExtraKeys.ADDRESS);
            if (!TextUtils.isEmpty(address)) {
                searchLevel = levelAddress;
            }

            double latitude = bundle.getDouble(ExtraKeys.LATITUDE);
            double longitude = bundle.getDouble(ExtraKeys.LONGITUDE);
            // A zero latitude or longitude is taken as no coordinate, so the map falls back to the
            // last location or the default.
            if (latitude != 0 && longitude != 0) {
                centerLatLng = new LatLng(latitude, longitude);
            }

            editMode = bundle.getBoolean("isEdit");
            addressRequired = bundle.getBoolean("isAddressRequired");

            Logger.debug("kai city:" + cityName + " area:" + areaName + " district:" + districtName + " address:" + address);
        }

        // Normalised to an empty string so later isEmpty checks and the edit box never see null.
        address = (TextUtils.isEmpty(address)) ? "" : address;

        // Views must be injected before the init steps, since all of them touch the injected
        // fields.
        rootView = inflater.inflate(R.layout.xwm_frag_address_map, null);
        ViewUtils.inject(this, rootView);
        initMap();
        initDefaults();
        initListeners();
        return rootView;
    }

    private void initMap() {
        // 初始化地址编辑框
        addressEdit.setBackgroundDrawable(ShapeDrawables.createRoundedRect(DisplayUtil.dpToPx(2.0F), getResources().getColor(R.color.xw_white_20_percent)));
        //限制输入50个字
        addressEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        // 初始化地图
        BaiduMapOptions mapOptions = new BaiduMapOptions().compassEnabled(false).zoomControlsEnabled(false).rotateGesturesEnabled(false);
        // Added at index 0 so the map is drawn beneath the container's other children.
        mapView = new MapView(getActivity(), mapOptions);
        mapContainer.addView(mapView, 0);


        // 搜索
        poiSearch = PoiSearch.newInstance();
        // Search results arrive in onGetPoiResult on this fragment.
        poiSearch.setOnGetPoiSearchResultListener(this);

        // 初始化我的位置
        GeoPoint location = ComponentFactory.getInstance().getLocationManager().getLastLocation();
        myLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // Continuous requests every 5000 ms in the map's coordinate type; the client is started
        // only without an incoming centre, otherwise it waits for the my-location button.
        if (myLocation == null || !(myLocation.latitude > 0 && myLocation.longitude > 0)) {
            locationClient = new LocationClient(getActivity());
            locationClient.registerLocationListener(locationListener);

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll");
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
            if (centerLatLng == null) locationClient.start();
        }

        // Centre priority: incoming coordinate, then a last location with both values non-zero,
        // then the fallback point.
        if (centerLatLng == null) {
            centerLatLng = defaultLocation;
            if (location.getLatitude() != 0 && location.getLongitude() != 0)
                centerLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            hasInitialCenter = true;
        }

        baiduMap = mapView.getMap();
        // Zoom is set first, then the centre, so the map opens at street level over the chosen
        // point.
        MapStatusUpdate mapLevel = MapStatusUpdateFactory.zoomTo(17.5f);// 设置地图缩放级别
        baiduMap.setMapStatus(mapLevel);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(centerLatLng);
        baiduMap.setMapStatus(update);

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // With an incoming coordinate no search runs, so a saved position is not replaced
                // by a search hit.
                if (!hasInitialCenter) //如果没有初始地址，则自动搜一下
                    searchPoi();
                else {
                    Logger.debug("kai", "onMapLoaded");
                }
            }
        });

        // 初始化显示的地址
        cityView.setText(cityName);
        initAreaPicker();
        // Loads the area list for the city passed in; without one, initDefaults loads the merchant's
        // city after initMap.
        areaPicker.setCityId(cityId);

        // Both names are needed here; initDefaults also fills the box when only an area is known.
        if (area != null && district != null) {
            String text = MoneyFormatter.join(
                    new String[]{area != null ? area.getName() : "",// 区
                            district != null ? district.getName() : ""// 县
                    });
            areaView.setText(text);
        }

        addressEdit.setText(address);//详细地址
        if (addressRequired) {
            addressEdit.setHint("地址");
        } else {
            addressEdit.setHint("地址 (选填)");
        }
    }

    /**
     * Only the centre changes; the zoom level stays as it is.
     */
    private void moveMapTo(LatLng target) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(target);
        baiduMap.setMapStatus(update);
    }

    private void initDefaults() {
        // 初始化我的城市
        if (cityId == 0) {
            // Used only when no city came in, so the merchant's own city becomes the search scope
            // and the picker's city.
            int merchantCityId = AccountController.getInstance().getCurrentAccount().getCityId();
            District merchantCity = ComponentFactory.getInstance().getDistrictManager().getDistrictById(merchantCityId);
            if (merchantCity != null && merchantCity.getId() > 0) {
                cityId = merchantCity.getId();
                cityName = merchantCity.getName();
                cityView.setText(merchantCity.getName());
                // 区的选择框按这个城市载入（initMap 载入时城市还是 0）
                areaPicker.setCityId(cityId);
            }
        }

        // Shows the area alone when no district name is known, for example an area but no
        // district.
        if (area != null && area.getId() > 0 && !TextUtils.isEmpty(area.getName())) {
            String text = MoneyFormatter.join(
                    new String[]{area.getName(),// 区
                            district != null && !TextUtils.isEmpty(district.getName()) ? district.getName() : ""// 县
                    });
            areaView.setText(text);
        }

        // Bound to the main looper so the delayed search reads the edit box on the UI thread.
        handler = new Handler(getActivity().getMainLooper());

        // Forces level 4 with the trimmed text; an empty text makes searchPoi fall back to the
        // city name.
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.verbose("kai search run() by address complete");
                address = addressEdit.getText().toString().trim();
                searchLevel = levelAddress;
                searchPoi();
            }
        };
    }

    private void initListeners() {
        // 切换位置
        myLocationButton.setOnClickListener(this);
        // 切换城市
        cityView.setOnClickListener(this);
        // 切换区
        areaView.setOnClickListener(this);
        // 监听详细地址
        addressEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit cancels the pending search and restarts the 1000 ms delay: three
                // keystrokes 400 ms apart give one search, 1000 ms after the last.
                if (handler != null && searchRunnable != null) {
                    Logger.verbose("kai afterTextChanged remove and send runnable");
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                //切换城市
                if (!editMode)
                    ShopController.getInstance().selectCity(this, ExtraKeys.REQUEST_SELECT_CITY);
                else
                    showToast("您没权限修改，请联系您的客服");
                break;
            case R.id.tv_area:
                // 切换区域
                if (!editMode) {
                    initAreaPicker();
                    areaPicker.show();
                } else
                    showToast("您没权限修改，请联系您的客服");
                break;
            case R.id.mIVMyLocation:
                // A known position moves the map straight away; otherwise the client is restarted,
                // if it exists, and the next usable fix moves the map.
                if (myLocation != null && myLocation.latitude > 0 && myLocation.longitude > 0)
                    moveMapTo(myLocation);
                else if (locationClient != null) locationClient.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new city makes the old area and district meaningless, so both are cleared and the
        // picker reloads for the new city.
        if (requestCode == ExtraKeys.REQUEST_SELECT_CITY && data != null) {
            int cityId = data.getIntExtra("city_id", 0);
            String city = data.getStringExtra("city_name");

            this.cityId = cityId;
            this.cityName = city;

            // 选择城市
            cityView.setText(cityName);

            initAreaPicker();
            district = null;
            area = null;
            areaView.setText("");
            areaPicker.setCityId(this.cityId);

            // Keeps the typed address as the first keyword if there is one, else searches the city
            // itself.
            if (!TextUtils.isEmpty(address))
                searchLevel = levelAddress;
            else
                searchLevel = levelCity;
            searchPoi();
        }
    }

    /**
     * Created once and reused, so every open shares pickerListener and the city last set on it.
     */
    protected void initAreaPicker() {
        if (areaPicker == null) {
            areaPicker = ComponentFactory.getInstance().getDialogFactory().createDistrictPickerDialog(getActivity());
            areaPicker.setAllOptionEnabled(false);
            areaPicker.setOnDistrictSelectListener(pickerListener);
        }
    }

    //获得定位
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The mapView check skips fixes that arrive after onDestroy has cleared the map.
            // Failed fixes are ignored, so the client keeps requesting until a real fix arrives.
            if (bdLocation != null && mapView != null && isUsableFix(bdLocation)) {
                // The client stops after the first usable fix, so later fixes never pull the map
                // away from where the user put it.
                myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                moveMapTo(myLocation);
                if (locationClient != null) locationClient.stop();
            }
        }
    }

    /**
     * Only GPS, network, offline and cache fixes count; any other type code is treated as a
     * failure.
     */
    private static boolean isUsableFix(BDLocation bdLocation) {
        int type = bdLocation.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
    }

    /**
     * Created in initMap and destroyed in onDestroy; searchPoi must not run outside that span.
     */
    private PoiSearch poiSearch = null;

    //搜索某地地址
    private void searchPoi() {
        Logger.debug("kai search Level :" + searchLevel);
        // Level 0 ends the fallback chain: the map goes to the fallback point and no further
        // search is sent.
        if (searchLevel <= 0) {
            moveMapTo(defaultLocation);
        } else {
            StringBuilder keyBuilder = new StringBuilder();
            // Picks the keyword for the current level; a level above 4 falls to the last branch
            // and searches the city name.
            if (levelAddress == searchLevel) {
                keyBuilder.append(this.address);
            } else if (levelDistrict == searchLevel) {
                keyBuilder.append(district != null ? district.getName() : "");
            } else if (levelArea == searchLevel) {
                keyBuilder.append(area != null ? area.getName() : "");
            } else if (levelCity == searchLevel) {
                keyBuilder.append(cityName);
            } else {
                keyBuilder.append(cityName);
            }

            Logger.debug("kai search city:" + cityName + " keywod:" + keyBuilder.toString());

            // Covers an empty keyword, such as level 3 with a null district, by searching the city
            // name.
            if (keyBuilder.length() <= 0) keyBuilder.append(cityName);

            poiSearch.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(keyBuilder.toString()));
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        //获取POI检索结果
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Logger.debug("kai 未找到结果");
            searchLevel--;
            searchPoi();
            return;
        }

        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiInfos = poiResult.getAllPoi();

            if (poiInfos != null && poiInfos.size() > 0) {
                // Only the first hit is used, and one without a location counts as a miss.
                PoiInfo info = poiInfos.get(0);
                if (info != null && info.location != null) {
                    Logger.debug("kai location latitude:" + info.location.latitude + " longitude:" + info.location.longitude);
                    moveMapTo(info.location);
                    return;
                }
            }

            searchLevel--;
            searchPoi();
            Logger.debug("kai 未找到位置");

        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            searchLevel--;
            searchPoi();
            Logger.debug("kai 搜索报错了！");
        }
    }

    // 地图中心点
    public LatLng getMapCenter() {
        // Converts the view's middle pixel to a coordinate; null after onDestroy or when the
        // projection throws.
        LatLng center = null;
        if (mapView != null && baiduMap != null) {
            try {
                int width = mapView.getWidth();
                int height = mapView.getHeight();
                center = baiduMap.getProjection().fromScreenLocation(new Point(width / 2, height / 2));
            } catch (Exception e) {
                Logger.debug(e);
            }
        }
        return center;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    @Override
    public void onPause() {
        // Forwards lifecycle to the map view, which needs these calls to pause and resume
        // rendering.
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null) mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases search, location and map in that order; mapView is nulled so late location
        // callbacks do nothing.
        try {
            if (poiSearch != null) {
                poiSearch.destroy();
                poiSearch = null;
            }

            if (locationClient != null) locationClient.stop();

            if (mapView != null) {
                mapView.onDestroy();
                mapView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancels a pending typed search before the handler is dropped, so it cannot run after the
        // fragment is destroyed.
        if (handler != null) handler.removeCallbacks(searchRunnable);

        handler = null;
        searchRunnable = null;

        super.onDestroy();
    }

    private void showToast(String content) {
        // Toast for messages given as text rather than as a resource id.
        MessageToast.getInstance().show(content);
    }

}
