/*
 * Collects the shop name, industry, city, district, address and map location for one page of a
 * multi-page form, then moves the host to the next page index once every field passes validation.
 * The values live in members (bizCategory, cityId, districtCollections, location) that are written
 * by fillWithShopData, the picker dialog listeners and onActivityResult, and are read back by
 * checkInput. The city starts as the current account's city and can be replaced from a
 * city-selection screen. A city change re-drives the district dialog, whose result arrives through
 * areaPickerListener. Picker and location callbacks re-run checkInput, so a toast names the first
 * field that is still missing.
 */
package com.xw.merchant.view.service.recruitmentmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.AreaDistrictPicker;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.DistrictPickerDialog;
import com.xw.common.widget.dialog.IndustryPickerDialog;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.shop.register.BaseRegisterOrIntentionShopFragment;
import com.xw.merchant.viewdata.recruitment.RecruitmentShopData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 经营者信息其中补填部分
 */
public class ShopEditHalfFragment extends BaseRegisterOrIntentionShopFragment implements View.OnClickListener {
    
    @ViewInject(R.id.et_shop_name)
    public LeftLabelEditText shopNameEdit;
    
    @ViewInject(R.id.tv_industry)
    private LeftLabelTextView industryView;
    
    @ViewInject(R.id.tv_city)
    private LeftLabelTextView cityView;
    
    @ViewInject(R.id.tv_district)
    private LeftLabelTextView districtView;
    
    @ViewInject(R.id.tv_addres)
    public LeftLabelTextView addressView;
    
    @ViewInject(R.id.mIv_location)
    private ImageView locationIcon;
    
    @ViewInject(R.id.tv_next)
    public TextView nextButton;
    
    /**
     * Region chosen as city, area and district. It stays null until a district pick, a location
     * result or fillWithShopData sets it, and checkInput treats null as no region chosen.
     */
    public DistrictCollections districtCollections;
    
    /**
     * Built on first use and then reused, so its listener is attached only when the dialog is
     * created.
     */
    private DistrictPickerDialog districtDialog;

    private IndustryPickerDialog industryDialog;
    
    /**
     * Second-level category from the industry picker; null means no industry has been chosen.
     */
    public BizCategory bizCategory;
    
    /**
     * Point passed to and returned from the location picker. checkInput accepts it only when both
     * coordinates are above zero.
     */
    public GeoPoint location = new GeoPoint();
    
    /**
     * Id of the selected city; checkInput treats 0 as no city chosen.
     */
    public int cityId;

    public ShopEditHalfFragment() {
        hintResId = R.string.xwm_service_title_shop_info;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_service_edit_shop_half, null);
        // Injection has to run first, because the listener and arrow setup that follow dereference
        // the injected views.
        initViews(view);
        bindClickListeners();
        initArrowsAndCity();
        return view;
    }
    
    private void initViews(View view) {
        ViewUtils.inject(this, view);

        shopNameEdit.getContentEditText().setSingleLine();
        // Caps typing at 20 characters, which is the same upper bound checkInput applies to the
        // trimmed name.
        shopNameEdit.getContentEditText().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20) });
        
        // Also called from onEnterPage, so the label is refreshed each time this page becomes
        // current.
        resetNextButtonText();
    }
    
    private void bindClickListeners() {
        industryView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        districtView.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }
    
    private void initArrowsAndCity() {
        industryView.setGotoArrowVisivility(true);
        industryView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
        cityView.setGotoArrowVisivility(true);
        cityView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
        districtView.setGotoArrowVisivility(true);
        districtView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
        addressView.setSeparateLineVisibility(false);

        // The lookup below only supplies the city name. The districtCollections field is not set
        // here, so a region still has to be picked before validation passes.
        cityId = AccountController.getInstance().getCurrentAccount().getCityId();
        DistrictCollections districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(cityId);
        cityView.setContentText(districtCollections.getCity().getName());
    }

    /**
     * 填充店铺信息
     */
    public void fillWithShopData(RecruitmentShopData shopData) {
        // Writes every value that checkInput tests, so prefilled data can pass validation without
        // opening any picker.
        shopNameEdit.setContentText(shopData.getShopName());
        
        districtCollections = shopData.getDistrictCollections();
        cityId = shopData.getDistrictCollections().getCity().getId();
        cityView.setContentText(shopData.getDistrictCollections().getCity().getName());
        districtView.setContentText(shopData.getDistrictName());
        industryView.setContentText(shopData.getIndustryName());
        bizCategory = shopData.getBizCategory();
        
        // Rebuilt from the stored coordinates so it is validated and handed to the location picker
        // like a picked point.
        location = new GeoPoint(shopData.getLatitude(), shopData.getLongitude());
        addressView.setContentText(shopData.getAddress());
    }
    
    @Override
    public void onEnterPage() {
        super.onEnterPage();
        resetNextButtonText();
    }
    
    /**
     * 校验店铺信息
     */
    private boolean checkInput() {
        boolean isInputCheckPassed = true;
        // Insertion order fixes the order of the prompts. The loop stops at the first false entry,
        // so only the earliest problem is reported: a valid name with no industry shows the
        // industry prompt even if the address is also empty.
        LinkedHashMap<String, Boolean> checkMap = new LinkedHashMap<String, Boolean>();

        checkMap.put("请填写店名", MoneyFormatter.isLengthInRange(
                shopNameEdit.getContent().trim(), 1, 20));
        checkMap.put("请选择行业", bizCategory != null);
        checkMap.put("请选择城市", cityId != 0);
        checkMap.put("请选择区域", districtCollections != null);
        checkMap.put("请填写地址", !TextUtils.isEmpty(addressView.getContent()));
        // Both coordinates must be strictly positive, so a point with either value at 0 counts as
        // not located.
        checkMap.put("请选择定位", location.getLatitude() > 0 && location.getLongitude() > 0);

        Set<Map.Entry<String, Boolean>> entrys = checkMap.entrySet();
        for (Map.Entry<String, Boolean> entry : entrys) {
            if (!entry.getValue()) {
                isInputCheckPassed = false;
                host.showToast(entry.getKey());
                break;
            }
        }

        return isInputCheckPassed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_industry: // 行业
            if (industryDialog == null) {
                industryDialog = ComponentFactory.getInstance().getDialogFactory().createIndustryPickerDialog(getActivity());
                industryDialog.setOnSelectListener(industryPickerListener);
            }
            // Each time the dialog opens it preselects the category currently held, or none if
            // bizCategory is null.
            industryDialog.setSelectedCategory(bizCategory);
            industryDialog.show();
            break;
        case R.id.tv_city: // 切换城市
            // The result comes back in onActivityResult under RequestCode.SELECT_CITY.
            ShopController.getInstance().selectCity(this, RequestCode.SELECT_CITY);
            break;
        case R.id.tv_district: // 区域
            if (districtDialog == null) {
                districtDialog = ComponentFactory.getInstance().getDialogFactory().createDistrictPickerDialog(getActivity());
                // The city is bound only when the dialog is first built; later city changes go
                // through selectCity in onActivityResult.
                if (cityId > 0) {
                    districtDialog.setCityId(cityId);
                }
                districtDialog.setOnDistrictSelectListener(districtPickerListener);
            }
            districtDialog.show();
            break;
        case R.id.mIv_location:
        case R.id.tv_addres:
            // With a known region the picker is seeded with its city, area and district; otherwise
            // all three are null. Either way it gets the trimmed address and current point, and
            // the answer returns under REQUEST_LOCATION.
            if (null != districtCollections) {
                District city = districtCollections.getCity();
                District district = districtCollections.getArea();
                District subDistrict = districtCollections.getDistrict();
                ActivityLauncher.startLocationPicker(this, city, district, subDistrict, addressView
                        .getContent().trim(), location, false,
                        true, ExtraKeys.REQUEST_LOCATION);
            } else {
                ActivityLauncher.startLocationPicker(this, null, null, null, 
                        addressView.getContent().trim(), location, false,
                        true, ExtraKeys.REQUEST_LOCATION);
            }
            break;
        case R.id.tv_next:
            // Advances only when validation passes, and onLeavePage runs before the page index is
            // raised by one.
            if (checkInput()) {
                onLeavePage();
                host.setCurrentPage(pageIndex + 1);
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RequestCode.SELECT_CITY == requestCode) {
            if (RequestCode.CITY_SELECTED == resultCode) {
                int newCityId = data.getIntExtra("city_id", 0);
                // Picking the same city again changes nothing, so the label and the district state
                // are kept.
                if (newCityId != cityId) {
                    cityId = newCityId;
                    String cityName = data.getStringExtra("city_name");
                    cityView.setContentText(cityName);
                    // The district dialog exists only if the user has opened it before, so it is
                    // built here with the same listener when needed.
                    if (districtDialog == null) {
                        districtDialog = ComponentFactory.getInstance().getDialogFactory().createDistrictPickerDialog(getActivity());
                        districtDialog.setOnDistrictSelectListener(districtPickerListener);
                    }
                    if (cityId > 0) {
                        // Loads the new city's districts. areaPickerListener then stores the
                        // picked collections and updates the district label.
                        districtDialog.selectCity(cityId, areaPickerListener);
                    }
                }
            }
        } else if (ExtraKeys.REQUEST_LOCATION == requestCode) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                String address = data.getStringExtra(ExtraKeys.ADDRESS);
                int districtId = data.getIntExtra("district_id", 0);
                double latitude = data.getDoubleExtra(ExtraKeys.LATITUDE, 0);
                double longitude = data.getDoubleExtra(ExtraKeys.LONGITUDE, 0);
                // The region is rebuilt from the district id the picker returns, which replaces
                // any earlier district choice.
                districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);

                location = new GeoPoint(latitude, longitude);
                
                // An empty address from the picker leaves the text already shown.
                if (!TextUtils.isEmpty(address)) {
                    addressView.setContentText(address);
                }
                // Re-validates so a toast points at the next field still missing.
                checkInput();
            }
        }
    }
    
    /**
     * 选择行业后对行业控制的dialog的关闭监听
     */
    private IndustryPickerDialog.IndustrySelectListener industryPickerListener = new IndustryPickerDialog.IndustrySelectListener() {

        @Override
        public void onSelected(BizCategory level1Category, BizCategory level2Category) {
            // The label shows both levels, but only the second-level category is kept in
            // bizCategory.
            String industry = MoneyFormatter.join(new String[] {
                    level1Category.getName(), level2Category.getName() });
            industryView.setContentText(industry);
            bizCategory = level2Category;
            checkInput();
        }

        @Override
        public void onCancel() {
            // Cancelling still validates, so the industry prompt appears if nothing has been
            // chosen yet.
            checkInput();
        }
    };
    
    /**
     * 选择区域后，对区域选择控件dialog的关闭监听
     */
    private DistrictPickerDialog.DistrictSelectListener districtPickerListener = new DistrictPickerDialog.DistrictSelectListener() {

        @Override
        public void onSelected(District areaDistrict, District subDistrict) {
            String area = MoneyFormatter.join(new String[] {
                    areaDistrict.getName(), subDistrict.getName() });
            districtView.setContentText(area);
            // Prefers the sub-district id and falls back to the area id. If neither is positive,
            // the label changes but districtCollections keeps its previous value.
            if (subDistrict.getId() > 0) {
                districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(subDistrict.getId());
            } else if (areaDistrict.getId() > 0) {
                districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(areaDistrict.getId());
            }
            checkInput();
        }

        @Override
        public void onCancel() {
            checkInput();
        }
    };
    
    /**
     * 城市切换后区域选择回调的处理
     */
    private AreaDistrictPicker.OnCityPickedListener areaPickerListener = new AreaDistrictPicker.OnCityPickedListener() {

        @Override
        public void onPicked(DistrictCollections districtCollections) {
            // A null result leaves both the label and the stored collections untouched.
            if (null != districtCollections) {
                String area = MoneyFormatter
                        .join(new String[] {
                                districtCollections.getArea().getName(),
                                districtCollections.getDistrict().getName() });
                districtView.setContentText(area);
                // Qualified with the outer class because the parameter shadows the field of the
                // same name.
                ShopEditHalfFragment.this.districtCollections = districtCollections;
            }
        }
    };
}
