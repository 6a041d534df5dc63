/*
 * A two-wheel picker for a province and one of its cities, backed by the district data from
 * ComponentFactory. Provinces are loaded in init and again by setIfAllProvince, and moving the
 * province wheel reloads the city wheel through updateCities, which selects the first city. The
 * selected province and city live in fields that the listener updates and that both adapters
 * compare against to style the current row. A province without cities shows one placeholder with
 * id -1, which getRightCurrentValue reports as null.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.dao.DistrictDao;
import com.xw.common.R;
import com.xw.common.adapter.ListWheelAdapter2;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

/**
 * 省市级联的滚动条
 */
public class ProvinceCityPicker extends RelativeLayout{

    private WheelView provinceWheel;
    private WheelView cityWheel;

    private DistrictDao districtProvider;

    private List<District> provinces;
    private List<District> cities;

    /**
     * Updated by the wheel listener, updateCities and setCurrentValue; the adapters compare rows
     * to these by reference.
     */
    private District selectedProvince;
    private District selectedCity;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    private int initialIndex = 0;

    /**
     * Style for ordinary rows, while the current pair styles the selected row. All four are read
     * in configureItemView, so changes apply to rows configured afterwards.
     */
    private int textSize = 16;
    private int textColor = 0xffaaaaaa;
    private int currentTextSize = 16;
    private int currentTextColor = 0xff333333;

    private boolean ifAllProvince = false;
    private boolean ifAllCity = false;

    public ProvinceCityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProvinceCityPicker(Context context) {
        super(context);
        init();
    }

    public ProvinceCityPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Fetched before loadProvinces, which queries it.
        districtProvider = (DistrictDao) ComponentFactory.getInstance().getDistrictManager();

        View.inflate(getContext(), R.layout.xw_view_two_line_picker, this);
        provinceWheel = (WheelView)findViewById(R.id.xw_mWVLeft);
        // provinceWheel has to be found first, since loadProvinces sets its adapter and current
        // item.
        loadProvinces();

        provinceWheel.setWheelBackground(R.drawable.wheel_bg_light);
        provinceWheel.setWheelForeground(R.drawable.wheel_val_light);

        provinceWheel.setShadowColor(0x00aaaaaa, 0x00aaaaaa, 0x00aaaaaa);
        provinceWheel.setVisibleItems(5);

        cityWheel = (WheelView)findViewById(R.id.xw_mWVRight);
        // cities and cityAdapter have to exist before updateCities, which clears that list and
        // hands new items to the adapter.
        cities = new ArrayList<District>();
        cityAdapter = new CityAdapter(getContext(), cities);
        cityWheel.setViewAdapter(cityAdapter);
        updateCities(0);

        cityWheel.setWheelBackground(R.drawable.wheel_bg_light);
        cityWheel.setWheelForeground(R.drawable.wheel_val_light);
        cityWheel.setShadowColor(0x00aaaaaa, 0x00aaaaaa, 0x00aaaaaa);

        // Registered last, so the setCurrentItem calls above do not reach this listener.
        kankan.wheel.widget.OnWheelChangedListener changedListener = new kankan.wheel.widget.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // A province change replaces the city list; invalidateWheel(true) then redraws so
                // the highlight follows the new selection.
                if(wheel == provinceWheel){
                    selectedProvince = provinces.get(newValue);
                    updateCities(newValue);
                }else if(wheel == cityWheel){
                    selectedCity = cities.get(newValue);
                }
                wheel.invalidateWheel(true);
            }
        };

        provinceWheel.addChangingListener(changedListener);
        cityWheel.addChangingListener(changedListener);
    }

    /**
     * 加载市
     */
    private List<District> updateCities(int index){

        cities.clear();

        // No provinces or an out-of-range index returns null and leaves the city list empty.
        if(provinces.isEmpty() || provinces.size() <= index){
            return null;
        }

        int provinceId = provinces.get(index).getId();
        String provinceStr = provinces.get(index).getName();

        // Cities are looked up by the chosen province's id.
        cities = districtProvider.getDistricts(provinceId, 1);
        cityAdapter.setItems(cities);
        cityWheel.setCyclic(false);

        if(cities != null && cities.size() > 0){
            selectedCity = cities.get(0);

            // Three or fewer cities show 3 rows; more show 5.
            if(cities.size() <= 3) {
                cityWheel.setVisibleItems(3);
            } else {
                cityWheel.setVisibleItems(5);
            }

            cityWheel.setCurrentItem(0);
            cityWheel.invalidateWheel(true);
        } else {
            // With no cities, a single placeholder with id -1 keeps the wheel non-empty and
            // becomes selectedCity.
            cities = new ArrayList<District>();
            cities.add(new District(-1, ""));
            cityAdapter.setItems(cities);
            cityWheel.setCyclic(false);
            selectedCity = cities.get(0);
            cityWheel.setVisibleItems(3);
            cityWheel.setCurrentItem(0);
            cityWheel.invalidateWheel(true);
        }

        // Returns a copy, so callers cannot change the list the adapter shows.
        return new ArrayList<District>(cities);
    }

    private List<District> loadProvinces(){
        // ifAllProvince picks the full province list; otherwise it uses the same getDistricts
        // query as updateCities, with id 0.
        if(ifAllProvince) {
            //加载所有省
            provinces = districtProvider.getProvinces();
        } else {
            provinces = districtProvider.getDistricts(0, 1);
        }
        // A new adapter is made on each call, and the first province becomes selected. An empty or
        // null result returns null and leaves selectedProvince unchanged.
        provinceAdapter = new ProvinceAdapter(getContext(), provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        if(provinces != null && provinces.size() > 0){
            selectedProvince = provinces.get(0);
            provinceWheel.setCurrentItem(0, true);
            provinceWheel.invalidateWheel(true);
        } else {
            return null;
        }

        return new ArrayList<District>(provinces);
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getCurrentTextSize() {
        return currentTextSize;
    }

    public void setCurrentTextSize(int currentTextSize) {
        this.currentTextSize = currentTextSize;
    }

    public int getCurrentTextColor() {
        return currentTextColor;
    }

    public void setCurrentTextColor(int currentTextColor) {
        this.currentTextColor = currentTextColor;
    }


    public District getLeftCurrentValue() {

        return selectedProvince;
    }

    public District getRightCurrentValue() {
        // The placeholder city with id -1 is reported as null, so callers see no city for a
        // province without one.
        if(selectedCity != null && selectedCity.getId() == -1) {
            return null;
        }
        return selectedCity;
    }

    public void setCurrentValue(DistrictCollections districtCollections) {
        // The fields take the given values even when no wheel row matches them.
        selectedProvince = districtCollections.getProvice();
        selectedCity = districtCollections.getCity();

        if(provinces != null && !provinces.isEmpty()) {
            for (int i = 0; i < provinces.size(); i++) {
                // Provinces and cities are matched by id, not by reference. i is in range here, so
                // updateCities returns a list, but it also resets selectedCity to that province's
                // first city before the matching city is searched.
                if(provinces.get(i).getId() == selectedProvince.getId()) {
                    provinceWheel.setCurrentItem(i, false);

                    List<District> cities = updateCities(i);
                    for(int j = 0; j < cities.size(); j++) {
                        if(cities.get(j).getId() == districtCollections.getCity().getId()) {
                            cityWheel.setCurrentItem(j, false);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void setIfAllProvince(boolean ifAllProvince) {
        this.ifAllProvince = ifAllProvince;

        // Reloads provinces first, since updateCities reads them, then shows the cities of the
        // first province.
        loadProvinces();
        updateCities(0);
    }

    public void setIfAllCity(boolean ifAllCity) {
        this.ifAllCity = ifAllCity;
    }

    private class ProvinceAdapter extends ListWheelAdapter2<District> {

        public ProvinceAdapter(Context context, List<District> list) {
            super(context, list);
        }

        @Override
        protected void configureItemView(int index, TextView itemText) {
            itemText.setGravity(Gravity.CENTER_HORIZONTAL);
            itemText.setLines(1);
            // Reference comparison, so only the very object held in selectedProvince gets the
            // current style.
            if(currentItem == selectedProvince){
                itemText.setTextColor(currentTextColor);
                itemText.setTextSize(currentTextSize);
            }else{
                itemText.setTextColor(textColor);
                itemText.setTextSize(textSize);
            }
            itemText.setPadding(10, 15, 10, 15);
            itemText.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // A null item list yields null text.
            return items != null ? items.get(index).getName() : null;
        }
    }

    private class CityAdapter extends ListWheelAdapter2<District> {

        public CityAdapter(Context context, List<District> list) {
            super(context, list);
        }

        @Override
        protected void configureItemView(int index, TextView itemText) {
            itemText.setGravity(Gravity.CENTER_HORIZONTAL);
            itemText.setLines(1);
            // Reference comparison, so the placeholder or any city object other than selectedCity
            // gets the ordinary style.
            if(currentItem == selectedCity){
                itemText.setTextColor(currentTextColor);
                itemText.setTextSize(currentTextSize);
            }else{
                itemText.setTextColor(textColor);
                itemText.setTextSize(textSize);
            }
            itemText.setPadding(10, 15, 10, 15);
            itemText.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items != null ? items.get(index).getName() : null;
        }
    }
}
