/*
 * Shows a Baidu map for choosing a merchant location, keeps a list of nearby POIs under the map
 * centre, and reports the chosen one through OnLocationChangeListener. On startup it centres on
 * the last known location (or a fixed default) and, once the map has loaded, runs a city POI
 * search that moves from the most specific address down to the bare city. Every recentre (search
 * hit, device location, drag release, or a result from MapSearchAddressFragment) goes through
 * moveToLocation and searchNearBy, which reverse-geocodes the centre and rebuilds poiItems. The
 * requesting flag is shared by searchPoi, the my-location button and their callbacks, so only one
 * request runs at a time.
 */
package com.xw.merchant.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.component.geomap.LocateResult;
import com.xw.base.component.geomap.LocationListener;
import com.xw.base.util.Logger;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.BaseFragment;
import com.xw.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图显示Fragment
 */
public class MapFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, LocationListener {

	@ViewInject(R.id.xwm_mRLMap)
	private RelativeLayout mapContainer;// 地图容器
	@ViewInject(R.id.mIVMyLocation)
	private ImageView myLocationButton;// 我的位置按钮
	@ViewInject(R.id.xwm_mLVLocations)
	private ListView locationList;// 定位列表
	private CommonAdapter<LocationInfo> adapter;

	@ViewInject(R.id.tv_search)
	private TextView searchView;// 右上角搜索

	private OnLocationChangeListener callback;

	private LatLng lastCenter;// 最近一次获取百度数据时的地图中心点

	private View rootView;
	private MapView mapView = null;
	private BaiduMap baiduMap = null;
	// 地图当前显示区域
	private String city;
	private String area;
	private String district;
	private String address;
	/**
	 * Search levels, from most to least specific; searchPoi drops one level after each failed
	 * search, and 0 means every level failed.
	 */
	private static int LEVEL_ADDRESS = 4;
	private static int LEVEL_DISTRICT = 3;
	private static int LEVEL_AREA = 2;
	private static int LEVEL_CITY = 1;
	/**
	 * Reset to LEVEL_ADDRESS whenever new search-area values are set, so each new area starts with
	 * its most specific keyword.
	 */
	private int searchLevel = LEVEL_ADDRESS;
	GeoCoder geoCoder = null;

	/**
	 * Backing list of the adapter, rebuilt on each reverse-geocode result; at most one entry has
	 * checked set to true.
	 */
	private List<LocationInfo> poiItems = new ArrayList<LocationInfo>();
	private static final LatLng defaultLocation = new LatLng(22.518143, 113.930614);// 默认位置
	private PoiSearch poiSearch = null;// 百度地图poi搜索
	/**
	 * Set while a POI search or device-location request is in flight and cleared by its callback,
	 * so taps and searches that arrive meanwhile are ignored.
	 */
	private boolean requesting = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A second tap while a request is pending only logs; requesting is cleared again in
			// onLocateResult.
			case R.id.mIVMyLocation:
				if (!requesting) {
					requesting = true;
					Logger.info("map click location isRequesting=" + requesting);
					requestLocation();
				} else {
					Logger.info("map 正在请求中");
				}
				break;
			case R.id.tv_search://地址搜索
				Bundle bundle = new Bundle();
				bundle.putString(ExtraKeys.CITY, city);
				// The search screen is opened for a result; its coordinates arrive in
				// onActivityResult under the same request code.
				startNextFragment(MapSearchAddressFragment.class, bundle, ExtraKeys.REQUEST_SEARCH_ADDRESS);
				break;
		}
	}


	/**
	 * Listener registration comes before the request so the result cannot arrive unheard;
	 * onLocateResult removes the listener and hides this dialog.
	 */
	private void requestLocation() {
		showLoadingDialog();
		ComponentFactory.getInstance().getLocationManager().addLocationListener(this);
		ComponentFactory.getInstance().getLocationManager().requestLocation();
	}

	/**
	 * Runs one city POI search for the current level; onGetPoiResult lowers searchLevel and calls
	 * back in here until a hit or level 0.
	 */
	private void searchPoi() {
		if (requesting) {
			Logger.info("map=====>正在请求中！");
		} else {
			Logger.info("map searchLocation isRequesting=true");
			requesting = true;
			Logger.debug("search Level :" + searchLevel);
			// Every level has failed: recentre on defaultLocation and clear requesting so later
			// requests can run.
			if (searchLevel <= 0) {
				requesting = false;
				moveToLocation(defaultLocation);// 所有级别都未找到时使用默认位置
			} else {
				// Example with area "A", district "B", address "C": level 4 searches "ABC", level
				// 3 "AB", level 2 "A", and level 1 the city.
				StringBuilder key = new StringBuilder();
				if (LEVEL_ADDRESS == searchLevel) {
					key.append(area).append(district).append(address);
				} else if (LEVEL_DISTRICT == searchLevel) {
					key.append(area).append(district);
				} else if (LEVEL_AREA == searchLevel) {
					key.append(area);
				} else if (LEVEL_CITY == searchLevel) {
					key.append(city);
				} else {
					key.append(city);
				}
				Logger.info("search city:" + city + " keywod:" + key.toString());
				// When the parts for this level are all empty, the keyword falls back to the city
				// name, so the search never gets an empty keyword.
				if (key.length() <= 0) {
					key.append(city);
				}
				poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key.toString()));
			}
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Cleared first so the searchPoi retries below are not blocked by this finished search.
		requesting = false;
		Logger.info("map onGetPoiResult isRequesting=" + requesting);
		// A null result or RESULT_NOT_FOUND counts as a miss at this level and retries one level
		// lower.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Logger.info("未找到结果");
			searchLevel--;
			searchPoi();
			return;
		}
		// The first POI's coordinates are used; a missing list or location also retries one level
		// lower.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> poiInfos = result.getAllPoi();
			if (poiInfos != null && poiInfos.size() > 0) {
				PoiInfo poi = poiInfos.get(0);
				if (poi != null && poi.location != null) {
					Logger.debug("leon location latitude:" + poi.location.latitude + " longitude:" + poi.location.longitude);
					moveToLocation(poi.location);
				} else {
					// 模糊 定位失败 重新搜索
					searchLevel--;
					searchPoi();
					Logger.debug("leon 未找到位置");
				}
			} else {
				// 模糊 定位失败 重新搜索
				searchLevel--;
				searchPoi();
				Logger.debug("leon 未找到位置");
			}
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			searchLevel--;
			searchPoi();
			Logger.debug("leon 搜索报错了！");
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	/**
	 * One-shot handler: the listener is removed on the first fix, and the map recentres on it,
	 * which refreshes the nearby list.
	 */
	@Override
	public void onLocateResult(LocateResult info) {
		requesting = false;
		ComponentFactory.getInstance().getLocationManager().removeLocationListener(this);
		Logger.info("map onRecvLocaltion isRequesting=" + requesting);
		moveToLocation(new LatLng(info.getLatitude(), info.getLongitude()));
		hideLoadingDialog();
	}

	public void setCallback(OnLocationChangeListener callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Search area comes from the intent's parameter bundle; district uses the literal key
		// "district".
		Intent intent = getActivityIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if (bundle != null) {
				city = bundle.getString(ExtraKeys.CITY);
				area = bundle.getString(ExtraKeys.AREA);
				district = bundle.getString("district");
				address = bundle.getString(ExtraKeys.ADDRESS);
				Logger.debug("leon city:" + city + " area:" + area + " district:" + district + " address:" + address);
			}
		}
		// Without a city, the passed area, district and address are dropped, and the city comes
		// from the current city, then the default city.
		if (TextUtils.isEmpty(city)) {//如果从上一个页面传递过来的为空，则取当前城市
			city = ComponentFactory.getInstance().getLocationManager().getCurrentCity();
			area = "";
			district = "";
			address = "";
			if (TextUtils.isEmpty(city)) {
				city = ComponentFactory.getInstance().getLocationManager().getDefaultCity();//如果当前城市为空，则取默认城市
			}
		}
		// Nulls become "" so the keywords built in searchPoi never contain the text "null".
		area = TextUtils.isEmpty(area) ? "" : area;
		district = TextUtils.isEmpty(district) ? "" : district;
		address = TextUtils.isEmpty(address) ? "" : address;

		rootView = inflater.inflate(R.layout.xwm_frag_map, null);
		ViewUtils.inject(this, rootView);

		initMap();
		initAdapter();
		bindListeners();
		return rootView;
	}

	/**
	 * The map is created in code and placed into the container; the first search waits for the
	 * map-loaded callback.
	 */
	private void initMap() {
		BaiduMapOptions t = new BaiduMapOptions().compassEnabled(false).zoomControlsEnabled(false).rotateGesturesEnabled(false);
		mapView = new MapView(getActivity(), t);
		// Index 0 places the map first among the container's children, so the other children are
		// drawn over it.
		mapContainer.addView(mapView, 0);

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		GeoPoint locationInfo = ComponentFactory.getInstance().getLocationManager().getLastLocation();


		LatLng loc = defaultLocation;
		// A latitude or longitude of 0 is taken as no last location, and the map starts at
		// defaultLocation.
		if (locationInfo.getLatitude() != 0 && locationInfo.getLongitude() != 0) {
			loc = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
		}
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.5f));//地图缩放级别
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(loc));

		// Once the map has loaded, requesting is cleared and the level-based search for the passed
		// area starts.
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				requesting = false;
				searchPoi();
			}
		});
		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					// Releasing a drag refreshes the POI list for the new centre; searchNearBy
					// skips the lookup if the centre did not move.
					case MotionEvent.ACTION_UP://地图拖动结束放手时
						searchNearBy();
						break;
				}
			}
		});
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * Recentres, then refreshes the nearby list for the new centre.
	 */
	private void moveToLocation(LatLng loc) {
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(loc));
		searchNearBy();
	}

	private void initAdapter() {
		adapter = new CommonAdapter<LocationInfo>(getActivity(), poiItems, R.layout.xwm_layout_map_single_choice_item) {
			@Override
			public void convert(ViewHolder helper, LocationInfo item) {
				helper.setText(R.id.xwm_mTVName, item.poiInfo.name);
				helper.setText(R.id.xwm_mTVDetail, item.poiInfo.address);
				// The check icon shows each item's checked flag, which onItemClick toggles.
				helper.setImageResource(R.id.xwm_mIVChecked, item.checked ? R.drawable.xwm_check_xw_protocol_press : R.drawable.xwm_check_xw_protocol_normal);
			}
		};
		locationList.setAdapter(adapter);
	}

	/**
	 * Saves the search area and level under the keys that onViewStateRestored reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("cityName", city);
		outState.putString("areaName", area);
		outState.putString("districtName", district);
		outState.putString("address", address);
		outState.putInt("searchLevel", searchLevel);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Restored values replace those read from the intent in onCreateViewIfNull, and the search
		// continues from the saved level.
		if (null != savedInstanceState) {
			city = savedInstanceState.getString("cityName");
			area = savedInstanceState.getString("areaName");
			district = savedInstanceState.getString("districtName");
			address = savedInstanceState.getString("address");
			searchLevel = savedInstanceState.getInt("searchLevel");
		}
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * Stores a new area without searching; the next searchPoi call uses it.
	 */
	public void setSearchArea(String city, String area, String district, String address) {
		this.city = city;
		this.area = area;
		this.district = district;
		this.address = address;
		this.searchLevel = LEVEL_ADDRESS;//每个都要从头搜索
	}

	/**
	 * Same as setSearchArea, but starts the search at once; if requesting is still set, searchPoi
	 * only logs.
	 */
	public void setSearchAreaAndSearch(String city, String area, String district, String address) {
		this.city = city;
		this.area = area;
		this.district = district;
		this.address = address;
		this.searchLevel = LEVEL_ADDRESS;//每个都要从头搜索
		searchPoi();
	}

	private void bindListeners() {
		locationList.setOnItemClickListener(this);
		searchView.setOnClickListener(this);
		myLocationButton.setOnClickListener(this);
	}

	/**
	 * 检索地图中心点附近的poi数据
	 */
	private void searchNearBy() {
		// 拿到地图中心点
		LatLng mapCenter = getMapCenter();
		Logger.info("map searchNearBy");
		// An exact match with the centre of the last list means the list is current, so no lookup
		// runs.
		if (lastCenter != null && mapCenter != null && lastCenter.latitude == mapCenter.latitude && lastCenter.longitude == mapCenter.longitude) {

		} else {
			if (mapCenter != null) {
				if (callback != null) {
					// The listener is told the selection is cleared, because the reverse-geocode
					// result rebuilds the list with nothing checked.
					callback.onPoiSelected(null);
				}
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapCenter));
			}
		}
	}

	/**
	 * 获取地图中心点
	 */
	public LatLng getMapCenter() {
		// defaultLocation is returned when the map is not created yet or the projection throws.
		LatLng mapCenter = defaultLocation;
		try {
			if (mapView != null && baiduMap != null) {
				int width = mapView.getWidth();
				int height = mapView.getHeight();
				// The view's middle pixel is converted to map coordinates; for a 1080x1920 view
				// that is Point(540, 960).
				mapCenter = baiduMap.getProjection().fromScreenLocation(new Point(width / 2, height / 2));
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return mapCenter;
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	/**
	 * Releases the two search objects and the map view and removes the location listener added in
	 * requestLocation; the catches keep super.onDestroy running.
	 */
	@Override
	public void onDestroy() {
		try {
			if (poiSearch != null) {
				poiSearch.destroy();
				poiSearch = null;
			}

			if (geoCoder != null) {
				geoCoder.destroy();
				geoCoder = null;
			}

			try {
				if (mapView != null) {
					mapView.onDestroy();
					mapView = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				mapView = null;
			}
			hideLoadingDialog();
			ComponentFactory.getInstance().getLocationManager().removeLocationListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * On success, replaces the list with the POIs around the centre, each unchecked and tagged
	 * with the result's city and district.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
		if (res != null && res.error == SearchResult.ERRORNO.NO_ERROR) {
			try {
				poiItems.clear();
				List<PoiInfo> list = res.getPoiList();
				if (list != null) {
					for (int i = 0, len = list.size(); i < len; i++) {
						PoiInfo info = list.get(i);
						poiItems.add(new LocationInfo(info, res.getAddressDetail().city, res.getAddressDetail().district, false));
					}
					// lastCenter is recorded only when a POI list arrived, so searchNearBy can
					// skip the next lookup for the same centre.
					lastCenter = getMapCenter();
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even after an exception, so the list view matches poiItems, which may
				// already be cleared.
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Keeps at most one item checked: the tapped item toggles and all others are cleared.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int len = poiItems.size();
		for (int i = 0; i < len; i++) {
			LocationInfo item = poiItems.get(i);
			if (i == position) {
				item.checked = !item.checked;
				Logger.info("MapFragment", "itemInfo=" + item.poiInfo.location + "," + item.poiInfo.address);
				if (callback != null) {
					// The callback gets the tapped item even when the tap unchecked it, so
					// listeners should read its checked flag.
					callback.onPoiSelected(item);
				}
			} else {
				item.checked = false;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the first checked item, or null when nothing is checked.
	 */
	public LocationInfo getSelectedPoiItem() {
		int len = poiItems.size();
		for (int i = 0; i < len; i++) {
			LocationInfo item = poiItems.get(i);
			if (item.checked) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	/**
	 * One row of the nearby list: a POI, the city and district from the reverse-geocode result,
	 * and whether the row is selected.
	 */
	public static class LocationInfo {

		public PoiInfo poiInfo;
		public String district;
		public String city;
		public boolean checked;

		public LocationInfo(PoiInfo poiInfo, String city, String district, boolean checked) {
			this.poiInfo = poiInfo;
			this.district = district;
			this.city = city;
			this.checked = checked;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ExtraKeys.REQUEST_SEARCH_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
			double latitude = data.getDoubleExtra(ExtraKeys.LATITUDE, 0);
			double longitude = data.getDoubleExtra(ExtraKeys.LONGITUDE, 0);
			Logger.info("获取到搜索结果:latitude:" + latitude + " longitude:" + longitude);
			// Double.MIN_VALUE is the smallest positive double, so both values must be above 0;
			// the default 0 for a missing extra never moves the map.
			if (latitude > Double.MIN_VALUE && longitude > Double.MIN_VALUE) {
				moveToLocation(new LatLng(latitude, longitude));
			}
		}
	}

	// /////////接口///////////////
	public interface MapActionListener {
	}

	/**
	 * 定位发生变化或者poi选中状态发生变化时候的回调
	 */
	public interface OnLocationChangeListener {

		/**
		 * 当前选中的项发生变化
		 *
		 * LocationInfo 选中的项，如果为null，表示没有选择任何项
		 */
		public void onPoiSelected(LocationInfo info);
	}


}
