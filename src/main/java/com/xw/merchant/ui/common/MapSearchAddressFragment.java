/*
 * Finds addresses by keyword for MapFragment, searching Baidu POIs inside one city taken from the
 * intent or, failing that, the current city. Typing shows the search button, and the keyboard's
 * search action clicks it. Each search shows a loading dialog, and onGetPoiResult hides it and
 * shows either the results or the no-result view. Tapping a result puts its latitude and longitude
 * into the activity result and finishes the activity; MapFragment's onActivityResult reads them
 * under REQUEST_SEARCH_ADDRESS.
 */
package com.xw.merchant.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.KeyboardUtils;
import com.xw.base.util.Logger;
import com.xw.base.util.net.NetworkUtils;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.BaseFragment;
import com.xw.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class MapSearchAddressFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnGetPoiSearchResultListener {
	private View rootView;

	@ViewInject(R.id.tv_search_stub)
	private TextView searchButton;//搜索Tips
	@ViewInject(R.id.edt_search)
	private EditText searchInput;//输入框

	@ViewInject(R.id.xwb_TitleBarView_leftArea)
	private RelativeLayout backArea;//返回
	@ViewInject(R.id.xwb_mLVLocations)
	private ListView resultList;//搜索结果
	@ViewInject(R.id.xwb_mTVNoResult)
	private TextView noResultView;

	private CommonAdapter<PoiInfo> resultAdapter;//搜索结果适配器

	private PoiSearch poiSearch = null;// 百度地图poi搜索

	/**
	 * Never changed in the shown code, so every search asks for page 0.
	 */
	private int pageNum = 0;

	/**
	 * City the POI search is limited to; read from the intent in onCreateViewIfNull.
	 */
	private String city;

	/**
	 * Backing list of resultAdapter; replaced as a whole on each non-empty result.
	 */
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	@Override
	public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intent intent = getActivityIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if (bundle != null) {
				city = bundle.getString(ExtraKeys.CITY);
			}
		}
		if (TextUtils.isEmpty(city)) {//如果从上一个页面传递过来的为空，则取当前城市
			city = ComponentFactory.getInstance().getLocationManager().getCurrentCity();
		}

		rootView = inflater.inflate(R.layout.xwm_layout_map_search_address, null);
		ViewUtils.inject(this, rootView);
		initViewState();
		initSearch();
		bindListeners();
		return rootView;
	}

	/**
	 * Both the search button and the no-result view start hidden, until text is typed or a search
	 * returns nothing.
	 */
	private void initViewState() {
		hideTitleBar();
		searchButton.setVisibility(View.GONE);//默认隐藏
		noResultView.setVisibility(View.GONE);//默认无结果视图隐藏
	}

	private void initSearch() {
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		resultAdapter = new CommonAdapter<PoiInfo>(getActivity(), poiList, R.layout.xwm_layout_map_single_choice_item) {
			@Override
			public void convert(ViewHolder helper, PoiInfo item) {
				helper.setText(R.id.xwm_mTVName, item.name);
				helper.setText(R.id.xwm_mTVDetail, item.address);
				// The shared row layout's check icon is hidden because this list is tapped once,
				// not toggled.
				helper.getView(R.id.xwm_mIVChecked).setVisibility(View.GONE);
			}
		};
		resultList.setAdapter(resultAdapter);

	}

	private void bindListeners() {
		searchButton.setOnClickListener(this);
		backArea.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// The button is visible exactly when the input holds at least one character, including
			// spaces, which onClick later trims away.
			public void afterTextChanged(Editable s) {
				if (searchInput.getText().length() == 0) {
					searchButton.setVisibility(View.GONE);
				} else {
					searchButton.setVisibility(View.VISIBLE);
				}
			}
		});
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean consumed = false;
				// The keyboard's search key routes through the button's click, so both paths run
				// the same checks in onClick.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchButton.performClick();
					consumed = true;
				}
				return consumed;
			}
		});
		searchInput.requestFocus();
		// 显示键盘
		KeyboardUtils.showSoftInput(getActivity(), searchInput);
		resultList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_search_stub:
				Logger.info("搜索");
				hideKeyboard();
				// The keyword is trimmed; one that is empty, including all spaces, runs no search.
				String keyword = searchInput.getText().toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					Logger.warn("关键词为空！");
				} else {
					// Offline, only a toast is shown, so no loading dialog is left without a
					// result to close it.
					if (!NetworkUtils.isNetworkConnected(getActivity())) {
						ViewConfig.getInstance().showToast(R.string.city_change_check_net);
					} else {
						showLoadingDialog();
						// The dialog shown here is hidden by onGetPoiResult, which handles the
						// reply.
						poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(searchInput.getText().toString().trim()).pageNum(pageNum));
					}
				}
				break;
			case R.id.xwb_TitleBarView_leftArea:
				getActivity().onBackPressed();
				break;
			default:

		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/**
	 * 0：显示结果列表，1：显示无结果提示
	 */
	private void switchResultView(int toggle) {
		// Any other value acts like 0.
		switch (toggle) {
			case 0:
				resultList.setVisibility(View.VISIBLE);
				noResultView.setVisibility(View.GONE);
				break;
			case 1://Tips
				resultList.setVisibility(View.GONE);
				noResultView.setVisibility(View.VISIBLE);
				break;
			default:
				resultList.setVisibility(View.VISIBLE);
				noResultView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		hideLoadingDialog();
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Logger.info("未找到结果");
			switchResultView(1);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> poiInfos = result.getAllPoi();
			// A non-empty result replaces the whole list; an empty one shows the no-result view
			// and keeps the old items.
			if (poiInfos != null && poiInfos.size() > 0) {
				switchResultView(0);
				poiList.clear();
				poiList.addAll(poiInfos);
				resultAdapter.notifyDataSetChanged();
			} else {
				switchResultView(1);
			}
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// An ambiguous keyword only shows a toast, leaving the visible list as it was.
			ViewConfig.getInstance().showToast(R.string.city_change_ambiguous_keyword);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {

	}

	/**
	 * Releases the POI search object; the catch keeps super.onDestroy running.
	 */
	@Override
	public void onDestroy() {
		try {
			if (poiSearch != null) {
				poiSearch.destroy();
				poiSearch = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is checked against poiList's bounds before it is used as an index;
		// out-of-range ids only log.
		if (id >= 0 && id < poiList.size()) {
			PoiInfo info = poiList.get((int) id);
			// A POI without a location is ignored and the screen stays open.
			if (info != null && info.location != null) {
				Intent intent = new Intent();
				intent.putExtra(ExtraKeys.LONGITUDE, info.location.longitude);
				intent.putExtra(ExtraKeys.LATITUDE, info.location.latitude);
				// MapFragment reads these two extras and moves the map only when both values are
				// above 0.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		} else {
			Logger.warn("下标越界");
		}

	}


}
