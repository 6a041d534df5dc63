/*
 * Lets the user pick a city from the full list, a hot city grid, or the located city. The location
 * and hot city header is added as the first row of the list. Typing in the search box filters by
 * name, pinyin or domain, and the ViewFlipper switches to an empty-result page when nothing
 * matches. Every pick goes through selectCity, which returns name, id and coordinates with
 * RESULT_CITY_SELECTED, stores the name and id in CitySelection, and finishes the activity.
 * onCreateContentView binds views, wires listeners and then loads data, which starts a location
 * request whose single result onLocated handles.
 */
package com.xw.merchant.view.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.LocateResult;
import com.xw.base.component.geomap.LocationListener;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.DistrictListAdapter;
import com.xw.common.adapter.HotCityGridAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.city.CitySelection;
import com.xw.common.widget.CityChangeSideBar;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.NoScrollGridView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

/** 切换城市列表页面
 */
@SuppressWarnings("unused")
public class CitySelectFragment extends BaseViewFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, LocationListener {
    /**
     * Replaced in loadData by the district manager's city list, which stays the full source for
     * filtering and selection.
     */
    private List<District> cities=new ArrayList<>();// 所有城市
    private List<District> hotCities=new ArrayList<>();// 热门城市
    @ViewInject(R.id.pinyin_list_position)
    private TextView pinyinHint;// 右侧字母展示
    @ViewInject(R.id.m_lv)
    private ListView cityListView;// 所有城市
    @ViewInject(R.id.sideBar)
    private CityChangeSideBar sideBar;
    @ViewInject(R.id.vF)
    private ViewFlipper viewFlipper; // 搜索切换
    @ViewInject(R.id.et_search)
    private EditTextClear searchEdit;// 搜索框

    private DistrictListAdapter cityAdapter;
    private HotCityGridAdapter hotCityAdapter;
    private CitySelection cityManager; // 城市接口
    private Animation refreshAnimation;

    /**
     * Set only by selectCity just before the activity finishes.
     */
    private String selectedCityName;
    private int selectedCityId;

    /**
     * Inflated separately and added as a list header, so list item positions are shifted by one.
     */
    private View headerView;
    private LinearLayout locationLayout;
    private NoScrollGridView hotCityGrid;
    private TextView currentCityText;
    private ImageView refreshIcon;
    private LinearLayout refreshLayout;
    private TextView refreshHint;

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {
        super.showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set here because onCreateTitleBar later reads it through getTitle.
        setTitle(R.string.xwm_city_select_text);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        String cityName = ComponentFactory.getInstance().getCitySelection().getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
            titleBar.leftButton.text = "";
        } else {
            titleBar.leftButton = null;
        }
        // Unlike the left button, the back button is always hidden here.
        titleBar.showBackButton = false;
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.xwm_frag_city_select, null);
        bindViews(rootView);
        setupListeners();
        loadData();
        return rootView;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle model) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle model) {

    }

    @Override
    protected void onRegisterControllerActions() {

    }

    private void bindViews(View rootView) {
        com.lidroid.xutils.ViewUtils.inject(this,rootView);
        // Inflated with no parent because it is attached only later, through addHeaderView in
        // loadData.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.xw_view_city_change_head,null);
        locationLayout = (LinearLayout) headerView.findViewById(R.id.llayout);
        hotCityGrid = (NoScrollGridView) headerView.findViewById(R.id.GV);
        currentCityText = (TextView) headerView.findViewById(R.id.btn_tv);
        refreshIcon = (ImageView) headerView.findViewById(R.id.refreshIV);
        refreshLayout = (LinearLayout) headerView.findViewById(R.id.refresh_layout);
        refreshHint = (TextView) headerView.findViewById(R.id.refresh_hint);

    }

    private void loadData() {
        cityManager = ComponentFactory.getInstance().getCitySelection();
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.location_refresh_animation);

        cities=ComponentFactory.getInstance().getDistrictManager().getCities();
        cityAdapter = new DistrictListAdapter(getActivity(), cities, R.layout.xw_view_city_list_contact_item);
        sideBar.setTextView(pinyinHint);
        sideBar.setListView(cityListView);
        // On older platform versions a header must be added before setAdapter, so this order is
        // kept.
        cityListView.addHeaderView(headerView);
        cityListView.setAdapter(cityAdapter);

        hotCities=ComponentFactory.getInstance().getHotCityProvider().getHotCities();
        hotCityAdapter = new HotCityGridAdapter(getActivity(), hotCities,R.layout.xw_city_grid_hot_item);
        hotCityGrid.setAdapter(hotCityAdapter);

        // The animation runs until onLocated clears it. The listener is added before requestLocation
        // so no result is missed.
        refreshIcon.startAnimation(refreshAnimation);
        ComponentFactory.getInstance().getCitySelection().addLocationListener(this);
        ComponentFactory.getInstance().getCitySelection().requestLocation();
    }

    private void setupListeners() {
        refreshLayout.setOnClickListener(this);
        cityListView.setOnItemClickListener(this);
        hotCityGrid.setOnItemClickListener(this);
        cityListView.setOnTouchListener(this);
        sideBar.setOnTouchListener(this);
        searchEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                // An empty query restores the full list, shows the header at zero padding and
                // brings back the side bar.
                if (s.toString().equals("")) {
                    viewFlipper.setDisplayedChild(0);
                    headerView.setPadding(0,0,0,0);
                    headerView.setVisibility(View.VISIBLE);
                    cityAdapter.setData(cities);
                    sideBar.setVisibility(View.VISIBLE);
                } else {
                    filterCities(s.toString());
                    // Negative top padding equal to the header's height slides it out of view
                    // while searching; for a 300 px header that is -300. The zero check applies
                    // the shift only once until an empty query resets it.
                    if (headerView.getPaddingTop() == 0) {
                        headerView.setPadding(0, -headerView.getHeight(), 0, 0);
                    }
                    sideBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The query is matched as typed against the name but lowercased for pinyin and domain; for
     * "SH", "SH" is searched in names and "sh" in pinyin and domain. With no match, flipper child
     * 1 is shown and the adapter keeps its previous data.
     */
    private void filterCities(String s) {
        List<District> _cities_location = new ArrayList<>();
        if(TextUtils.isEmpty(s)){
            _cities_location = cities;
        } else{
            _cities_location.clear();
            for(District cityModel :cities){
                String name=cityModel.getName();
                String domain=cityModel.getDomain();
                String pinyin = cityModel.getPinyin();
                if( name.indexOf(s.toString()) != -1 || pinyin.indexOf(s.toString().toLowerCase()) != -1 || domain.indexOf(s.toString().toLowerCase()) != -1 ){
                    _cities_location.add(cityModel);
                }
            }
        }
        if( _cities_location.size() == 0 ){
            viewFlipper.setDisplayedChild(1);
        }else{
            viewFlipper.setDisplayedChild(0);
            cityAdapter.setData(_cities_location);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_layout:// 刷新地址
                // onLocated hides the refresh icon only on success, so GONE means a city was
                // located and the tap selects it; otherwise the tap retries location.
                if(refreshIcon.getVisibility() == View.GONE){
                    String _city_name = currentCityText.getText().toString().trim();
                    int size = cities.size();
                    boolean isExist = false;
                    for (int i = 0; i < size; i++) {
                        // Takes the first listed city whose name contains the shown text and swaps
                        // in that full name; for shown text "A" and a list name "AB", selectCity
                        // receives "AB".
                        if (cities.get(i).getName().contains(_city_name)) {
                            isExist = true;
                            _city_name = cities.get(i).getName();
                            break;
                        }
                    }
                    if (isExist){
                        selectCity(_city_name);
                    } else {
                        ViewConfig.getInstance().showToast(R.string.city_change_no_open);
                    }
                } else {
                    refreshIcon.startAnimation(refreshAnimation);
                    // 重新定位
                    ComponentFactory.getInstance().getCitySelection().addLocationListener(this);
                    ComponentFactory.getInstance().getCitySelection().requestLocation();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.m_lv:// 所有城市
                // Subtracts the header row; tapping the header gives -1 and is ignored.
                int realpos=position-1;
                if (realpos>=0&&realpos<=cityAdapter.getData().size()) {
                    String cityStr=cityAdapter.getData().get(realpos).getName();
                    selectCity(cityStr);
                }
                break;
            case R.id.GV:// 热门城市
                // The grid has no header, so its position indexes hotCities directly.
                String hotCityStr=hotCities.get(position).getName();
                selectCity(hotCityStr);
                break;
            default:
                break;
        }
    }

    /**
     * Matches in the opposite direction to the refresh lookup: it takes the first city whose name
     * is contained in cityStr. If none matches, nothing is returned and the screen stays open.
     */
    private void selectCity(String cityStr) {
        selectedCityName=cityStr;
        int size=cities.size();
        for(int i=0;i<size;i++){
            District city=cities.get(i);
            if(selectedCityName.contains(city.getName())){
                city.getId();
                selectedCityId=city.getId();
                double latitude=city.getLatitude();
                double longitude=city.getLongitude();
                Intent intent=new Intent();
                intent.putExtra("city_name", selectedCityName);
                intent.putExtra("city_id", selectedCityId);
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                // The result is set before finish so the caller receives it.
                getActivity().setResult(RequestCode.RESULT_CITY_SELECTED, intent);
                cityManager.setCityName(selectedCityName);
                // The id is stored as a string.
                cityManager.setCityId(""+selectedCityId);
                getActivity().finish();
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The same handler serves the city list and the side bar.
        InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);// 隐藏软键盘
        return false;		// 不消费事件
    }

    @Override
    public void onLocated(LocateResult locateResult) {
        // Stops the spinning refresh icon started by loadData or a retry.
        refreshIcon.clearAnimation();
        // The listener is removed on every result and added again on each retry, so each
        // requestLocation yields at most one update here.
        ComponentFactory.getInstance().getCitySelection().removeLocationListener(this);
        // A null result or empty city name counts as failure; the refresh icon stays visible, so
        // the next tap on the refresh row retries.
        if (locateResult == null || TextUtils.isEmpty(locateResult.getCityName())) {// 定位失败
            refreshIcon.setVisibility(View.VISIBLE);
            currentCityText.setText(R.string.xw_option_refresh);
            refreshHint.setText(R.string.city_change_location_fail);
        } else {// 定位成功
            refreshIcon.setVisibility(View.GONE);
            refreshHint.setText(R.string.city_change_location);
            // The shown name comes from CitySelection's stored location city rather than from
            // locateResult.
            currentCityText.setText(cityManager.getLocationCityName());
            refreshCurrentCity();
        }
    }


    // 定位城市在城市列表中时，更新缓存中的定位城市id
    private void refreshCurrentCity() {
        // The loop has no break, so if several listed names contain the located name, the last
        // match sets the locate city id.
        String currentCity = cityManager.getLocationCityName();
        if (!TextUtils.isEmpty(currentCity)) {
            int size = cities.size();
            for (int i = 0; i < size; i++) {
                if (cities.get(i).getName().contains(currentCity)) {
                    cityManager.setLocateCityId("" + cities.get(i).getId());
                    currentCityText.setText(cityManager.getLocationCityName());
                }
            }
        }
    }
}
