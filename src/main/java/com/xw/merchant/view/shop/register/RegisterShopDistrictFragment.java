/*
 * Collects the shop's city and district. The city comes from a separate screen opened by
 * ShopController.selectCity, and the district from a DistrictPickerDialog that opens only once a
 * city name is shown. The returned city id is kept in selectedCityId; when it changes, a stored
 * district from another city is dropped and the dialog is told the new city, with pickerListener
 * passed along to fill the area text from any result. The dialog listener or pickerListener writes
 * the chosen District into ShopController, and updateCompletionState enables the next button once
 * a district and city text both exist. Leaving the page stores the full DistrictCollections under
 * SHOP_DISTRICT.
 */
package com.xw.merchant.view.shop.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.util.Logger;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.DistrictLookup;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.AreaDistrictPicker;
import com.xw.common.widget.dialog.DistrictPickerDialog;
import com.xw.common.widget.dialog.DistrictPickerDialog.DistrictSelectListener;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ShopController;

/**
 * 注册门店-门店区域
 */
public class RegisterShopDistrictFragment extends BaseRegisterOrIntentionShopFragment implements View.OnClickListener {
    protected TextView cityView;
    private TextView areaView;
    private DistrictPickerDialog districtDialog;
    //选定城市后回填区域
    AreaDistrictPicker.OnCityPickedListener pickerListener = new AreaDistrictPicker.OnCityPickedListener() {
        @Override
        public void onPicked(DistrictCollections result) {
            if(result != null) {
                areaView.setText(MoneyFormatter.join(new String[]{result.getArea().getName(), result.getDistrict().getName()}));
                District selectedDistrict;
                if (result.getDistrict().getId() > 0) {
                    selectedDistrict = result.getDistrict();
                } else {
                    selectedDistrict = result.getArea();
                }
                ShopController.getInstance().setDistrict(selectedDistrict);
            }
        }
    };


    /**
     * Last city id returned by the city screen; it starts at 0, and a result carrying the same id
     * skips all work in onActivityResult.
     */
    private int selectedCityId;

    public RegisterShopDistrictFragment() {
        super();
        pageIndex = 1;
        hintResId = R.string.xwm_shop_select_business_district;
    }

    /**
     * Needs both a stored district and non-blank city text; a district on its own, with the city
     * label still empty, keeps the button cleared.
     */
    protected void updateCompletionState() {
        District selectedDistrict = null;
        if(ShopController.getInstance().getDistrict() != null) {
            selectedDistrict = ShopController.getInstance().getDistrict();
        }
        if(selectedDistrict != null && !TextUtils.isEmpty(cityView.getText().toString().trim())) {
            resetNextButtonText();
        } else {
            clearNextButton();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_reg_shop_district, null);
        bindViews(view);
        bindListeners();
        loadData();
        return view;
    }

    private void bindViews(View view) {
        cityView = (TextView)view.findViewById(R.id.xwm_tv_city);
        areaView = (TextView)view.findViewById(R.id.xwm_tv_area);

        // The dialog is built once per content view and reused for every tap on the area field.
        districtDialog = ComponentFactory.getInstance().getDialogFactory().createDistrictPickerDialog(getActivity());
    }

    private void bindListeners() {
        cityView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        districtDialog.setOnDistrictSelectListener(new DistrictSelectListener(){
            @Override
            public void onSelected(District city, District district) {
                areaView.setText(MoneyFormatter.join(new String[]{city.getName(), district.getName()}));
                District selectedDistrict = null;
                // Same rule as pickerListener: a non-positive district id falls back to the city
                // argument.
                if(district.getId() > 0) {
                    selectedDistrict = district;
                } else {
                    selectedDistrict = city;
                }
                ShopController.getInstance().setDistrict(selectedDistrict);

                // Only this path rechecks the button itself; pickerListener does not call
                // updateCompletionState.
                updateCompletionState();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void loadData() {

    }

    @Override
    public void onClick(View v) {
        if(v == cityView) {
            ShopController.getInstance().selectCity(this, RequestCode.SELECT_CITY_REQUEST);
        } else if(v == areaView) {
            // The area field does nothing while the city text is empty, so a district is always
            // chosen after a city.
            if(!TextUtils.isEmpty(cityView.getText())) {
                districtDialog.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == RequestCode.SELECT_CITY_REQUEST && resultCode == RequestCode.SELECT_CITY_RESULT && data != null) {
            // A result without city_id reads as -1.
            int selectedCityId = data.getIntExtra("city_id", -1);
            if(selectedCityId != this.selectedCityId) {
                this.selectedCityId = selectedCityId;
                cityView.setText(data.getStringExtra("city_name"));

                // A district left over from another city is found through its parent city; for
                // example, a stored district whose collection has city id 10 clears the area text
                // and the stored district once city 20 is picked.
                if(ShopController.getInstance().getDistrict() != null) {
                    District selectedDistrict = ShopController.getInstance().getDistrict();
                    DistrictCollections districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(selectedDistrict.getId());
                    if(districtCollections.getCity().getId() != selectedCityId) {
                        areaView.setText("");
                        ShopController.getInstance().setDistrict(null);
                    }
                }
                // This runs even when the stored district was kept, so the dialog starts on the
                // new city, and pickerListener may then overwrite the area text and the district.
                districtDialog.selectCity(this.selectedCityId, pickerListener);

                updateCompletionState();
            }
        }
    }

    @Override
    public void onEnterPage() {
        super.onEnterPage();
        updateCompletionState();
    }

    @Override
    public void onLeavePage() {
        super.onLeavePage();
        // The city, area and district are resolved from the district id and saved together; the
        // location page later reads this value to aim its map search.
        District selectedDistrict = ShopController.getInstance().getDistrict();
        if(selectedDistrict != null) {
            DistrictCollections districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(selectedDistrict.getId());
            ShopController.getInstance().putValue("SHOP_DISTRICT", districtCollections);
        } else {
            Logger.debug("没有选择区域");
        }
    }
}
