/*
 * Shows a city picker made of a list of all cities with an alphabet side bar, a list header
 * holding a locate button and a grid of hot cities, and an empty-result page inside a view
 * flipper. onCreateView finds the views, loads the city and hot-city lists from ComponentFactory,
 * and starts a location request; its callback onLocated fills the header button. A pick from the
 * list, the grid or the located button goes through selectCity. selectCity writes the name and
 * matched id into CitySelection and notifies the CitySelectListener. The host forwards search text
 * through the listener from getTextChangeListener, which either filters the list or restores it.
 */
package com.xw.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lidroid.xutils.ViewUtils;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.LocateResult;
import com.xw.base.component.geomap.LocationListener;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.common.adapter.DistrictListAdapter;
import com.xw.common.adapter.HotCityGridAdapter;
import com.xw.common.city.CitySelection;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CityChangeSideBar;
import com.xw.common.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述:城市切换
 */
public class CityChangeItemFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        LocationListener {
    /**
     * Set in initData, so it is null until onCreateView has run; selectCity writes the picked city
     * into it.
     */
    private CitySelection cityHelper;
    private TextView pinyinListPositionView;
    private ListView cityListView;
    private ViewFlipper contentFlipper;
    private CityChangeSideBar sideBar;
    private Activity activity = null;
    // 列表头部控件
    private View headerView;
    private ImageView refreshIcon;
    private LinearLayout refreshLayout;
    private TextView refreshHint;
    private TextView button_tv;
    private NoScrollGridView gridView;
    /**
     * Full city list. Filtering only swaps the adapter's data and leaves this list intact, so
     * clearing the search can restore it.
     */
    private List<District> cityList = new ArrayList<District>();
    private DistrictListAdapter districtAdapter;
    private HotCityGridAdapter hotCityAdapter;
    private String selectCity;
    /**
     * Starts at 0 and changes only when a picked name contains the name of some city in cityList.
     */
    private int selectCityId;
    private List<District> hotCityList = new ArrayList<District>();
    /**
     * Optional callback, called at the end of selectCity after the name and ids are stored.
     */
    private CitySelectListener onCitySelectListener;
    /**
     * Created in initListeners; the host feeds its search box text into it.
     */
    private TextChangeListener textChangeListener;
    /**
     * Spinning animation for the refresh icon while locating; onLocated clears it.
     */
    private Animation anim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews finds the views and the activity that initData uses, and
        // initListeners runs last, once the adapters exist.
        View view = inflater.inflate(R.layout.xw_frag_city_change, null);
        ViewUtils.inject(this, view);
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    /**
     * 功能描述:初始化view
     */
    private void initViews(View rootView) {
        // ADJUST_PAN makes the window pan, rather than resize, when the keyboard opens for the
        // search box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        activity = getActivity();
        // The header is inflated on its own and added to the list in initData, so it takes list
        // position 0.
        headerView = LayoutInflater.from(activity).inflate(R.layout.xw_view_city_change_head, null);
        refreshIcon = (ImageView) headerView.findViewById(R.id.refreshIV);
        refreshLayout = (LinearLayout) headerView.findViewById(R.id.refresh_layout);
        refreshHint = (TextView) headerView.findViewById(R.id.refresh_hint);
        button_tv = (TextView) headerView.findViewById(R.id.btn_tv);
        gridView = (NoScrollGridView) headerView.findViewById(R.id.GV);
        pinyinListPositionView = (TextView) rootView.findViewById(R.id.pinyin_list_position);
        cityListView = (ListView) rootView.findViewById(R.id.m_lv);
        contentFlipper = (ViewFlipper) rootView.findViewById(R.id.vF);
        sideBar = (CityChangeSideBar) rootView.findViewById(R.id.sideBar);
    }

    /**
     * 功能描述:加载数据
     */
    private void initData() {
        cityHelper = ComponentFactory.getInstance().getCitySelection();
        anim = AnimationUtils.loadAnimation(activity, R.anim.location_refresh_animation);

        // Replaces the empty initial list with the district manager's cities, which the adapter
        // then shows.
        cityList = ComponentFactory.getInstance().getDistrictManager().getCities();
        districtAdapter = new DistrictListAdapter(activity, cityList, R.layout.xw_view_city_list_contact_item);

        // The side bar gets both the position text view and the list it works on.
        sideBar.setTextView(pinyinListPositionView);
        sideBar.setListView(cityListView);
        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView after an adapter is set.
        cityListView.addHeaderView(headerView);
        cityListView.setAdapter(districtAdapter);

        hotCityList = ComponentFactory.getInstance().getHotCityProvider().getHotCities();
        hotCityAdapter = new HotCityGridAdapter(activity, hotCityList, R.layout.xw_city_grid_hot_item);
        gridView.setAdapter(hotCityAdapter);

        // Locating starts as soon as the view is built: the icon spins, the fragment registers as
        // listener, then the request goes out; onLocated unregisters it again.
        refreshIcon.startAnimation(anim);
        ComponentFactory.getInstance().getCitySelection().addLocationListener(CityChangeItemFragment.this);
        ComponentFactory.getInstance().getCitySelection().requestLocation();
    }

    /**
     * 功能描述:加载监听事件
     */
    private void initListeners() {
        refreshLayout.setOnClickListener(this);
        cityListView.setOnItemClickListener(this);
        gridView.setOnItemClickListener(this);

        // An empty text restores the full list, header and side bar. Any other text filters the
        // list and hides the header. The header is hidden with a negative top padding equal to its
        // height, so a header 300 px high gets top padding -300 and slides out of view. The check
        // on padding 0 applies this only once per search, rather than on each keystroke.
        textChangeListener = new TextChangeListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    contentFlipper.setDisplayedChild(0);
                    headerView.setPadding(0, 0, 0, 0);
                    headerView.setVisibility(View.VISIBLE);
                    districtAdapter.setData(cityList);
                    sideBar.setVisibility(View.VISIBLE);
                } else {
                    filterCities(s.toString());
                    if (headerView.getPaddingTop() == 0) {
                        headerView.setPadding(0, -headerView.getHeight(), 0, 0);
                    }
                    sideBar.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Returns null until onCreateView has run initListeners.
     */
    public TextChangeListener getTextChangeListener() {
        return textChangeListener;
    }

    /**
     * Views that are still null before onCreateView are skipped, so a call made that early sets no
     * listener.
     */
    public void setTouchListener(View.OnTouchListener touch) {
        // 添加触摸事件
        if (cityListView != null) {
            cityListView.setOnTouchListener(touch);
        }
        if (sideBar != null) {
            sideBar.setOnTouchListener(touch);
        }

    }

    /**
     * @param filterStr
     * @Description:过滤查询到的结果
     */
    private void filterCities(String filterStr) {
        // A city matches if its name contains the text as typed, or its pinyin or domain contains
        // the lowercased text. A city whose pinyin is "hangzhou" matches the input "Hang", because
        // the input becomes "hang".
        List<District> filterDates = new ArrayList<District>();

        // The text listener never passes an empty string, but an empty filter would use the whole
        // list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDates = cityList;
        } else {
            filterDates.clear();
            for (District sortModel : cityList) {
                String name = sortModel.getName();
                String enName = sortModel.getDomain();
                String sortString = sortModel.getPinyin();
                if (name.indexOf(filterStr.toString()) != -1 || sortString.indexOf(filterStr.toString().toLowerCase()) != -1
                        || enName.indexOf(filterStr.toString().toLowerCase()) != -1) {
                    filterDates.add(sortModel);
                }
            }
        }

        // With no match, the flipper shows child 1 (the empty page) and the adapter keeps its
        // earlier data; otherwise child 0 shows the filtered list.
        if (filterDates.size() == 0) {
            contentFlipper.setDisplayedChild(1);
        } else {
            contentFlipper.setDisplayedChild(0);
            districtAdapter.setData(filterDates);
        }
    }

    /**
     * @param s 城市名字
     */
    private void selectCity(String s) {
        // The first city, in list order, whose name is contained in s gives the id. A located name
        // "Hangzhou City" matches a city named "Hangzhou".
        selectCity = s;
        int size = cityList.size();
        for (int i = 0; i < size; i++) {
            District city = cityList.get(i);
            if (selectCity.contains(city.getName())) {
                city.getId();
                selectCityId = city.getId();
                break;
            }
        }
        cityHelper.setCityName(selectCity);
        // The id is stored as a string, e.g. 330100 becomes "330100"; as the current city and as the
        // home's city (the locate city the home shows when logged out).
        cityHelper.setCityId(selectCityId + "");
        cityHelper.setLocateCityId(selectCityId + "");
        // The listener is told only after CitySelection holds the new name and ids.
        if (onCitySelectListener != null) {
            onCitySelectListener.onCitySelected();
        }
    }

    /**
     * One handler serves both the city list and the hot-city grid; the parent view's id tells them
     * apart.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // 城市列表选择
        if (arg0.getId() == R.id.m_lv) {
            // Subtracts 1 for the header at list position 0, so position 1 is the first city.
            int index = position - 1;

            if (index >= 0 && index <= districtAdapter.getData().size()) {
                selectCity = districtAdapter.getData().get(index).getName();
                selectCity(selectCity);
            }

        } else
        // 热门城市选择
        if (arg0.getId() == R.id.GV) {
            // The grid has no header, so position indexes hotCityList directly.
            selectCity = hotCityList.get(position).getName();
            selectCity(selectCity);

        }
    }

    @Override
    public void onClick(View v) {
        // The refresh area has two modes, chosen by the icon's visibility. onLocated hides the
        // icon after a successful fix, and a tap then picks the shown city. While the icon is
        // visible, a tap locates again.
        if (v.getId() == R.id.refresh_layout) {// 点击定位刷新按钮
            if (refreshIcon.getVisibility() == View.GONE) {
                // 定位成功时点击按钮的处理
                String cityBtn = button_tv.getText().toString().trim();
                boolean isContain = false;

                int size = cityList.size();
                for (int i = 0; i < size; i++) {
                    District city = cityList.get(i);
                    // Uses the same contains test as selectCity. If no city matches, a toast shows
                    // instead of a selection.
                    if (cityBtn.contains(city.getName())) {
                        isContain = true;
                        break;
                    }

                }
                if (isContain) {
                    selectCity(cityBtn);
                } else {
                    ViewConfig.getInstance().showToast(R.string.city_change_no_open);
                }

            } else {
                // 点击定位按钮刷新定位
                refreshIcon.startAnimation(anim);
                // The listener is registered again because onLocated removed it after the previous
                // result.
                ComponentFactory.getInstance().getCitySelection().addLocationListener(CityChangeItemFragment.this);
                ComponentFactory.getInstance().getCitySelection().requestLocation();
            }

        }

    }

    /**
     * Stops the animation and unregisters first, then branches. A null result or an empty address
     * counts as a failure and shows the refresh button text and a failure hint. Otherwise the icon
     * is hidden, which switches onClick to selection mode. The button then shows the location city
     * name, any location message is toasted, and matchLocatedCity runs.
     */
    @Override
    public void onLocated(LocateResult result) {
        refreshIcon.clearAnimation();
        // 取消注册
        ComponentFactory.getInstance().getCitySelection().removeLocationListener(this);

        if (result == null || TextUtils.isEmpty(result.getAddress())) {

            refreshIcon.setVisibility(View.VISIBLE);
            button_tv.setText(R.string.xw_option_refresh);
            refreshHint.setText(R.string.city_change_location_fail);
        } else {

            refreshIcon.setVisibility(View.GONE);
            refreshHint.setText(R.string.city_change_location);
            button_tv.setText(ComponentFactory.getInstance().getCitySelection().getLocationCityName());
            if (!TextUtils.isEmpty(ComponentFactory.getInstance().getCitySelection().getLocationMessage())) {
                ViewConfig.getInstance().showToast(ComponentFactory.getInstance().getCitySelection().getLocationMessage());
            }
            matchLocatedCity();

        }

    }

    /**
     * Reads the location city name from cityHelper and writes it to the button when any city name
     * is contained in it. Each match writes the same text, so the result depends only on whether
     * one matches.
     */
    private void matchLocatedCity() {
        // Every city whose name is contained in the located name shows it on the button; the kept
        // city is set only by a pick.
        String lastCityName = cityHelper.getLocationCityName();
        if (!TextUtils.isEmpty(lastCityName)) {
            int size = cityList.size();
            for (int i = 0; i < size; i++) {
                District city = cityList.get(i);
                if (lastCityName.contains(city.getName())) {
                    button_tv.setText(lastCityName);
                }
            }
        }
    }

    /**
     * 功能描述:设置回调监听
     *
     */
    public void setCitySelectListener(CitySelectListener listener) {
        onCitySelectListener = listener;
    }

    /**
     * Implemented by the host to react after a city is stored in CitySelection.
     */
    public static interface CitySelectListener {

        /**
         * 城市选择
         */
        public void onCitySelected();

    }

    /**
     * Same parameters as TextWatcher.onTextChanged, so a host can forward them unchanged; only s
     * is used.
     */
    public static interface TextChangeListener {
        public void onTextChanged(CharSequence s, int start, int before, int count);

    }

}
