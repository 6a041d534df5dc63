/*
 * Collects the fields for a new shop and submits them: name, industry, city, district, address and
 * map point. Each picker fills in shared fields. The industry dialog sets bizCategory. The city
 * activity result replaces cityId and clears the district. The district dialog, the
 * default-district callback and the location picker each replace districtCollections, and the
 * location picker also sets geoPoint and the address. On submit, validateInput checks the fields
 * in a fixed order, then a ShopDetail is built and sent through ShopController.createShop. The
 * Shop_Create result either finishes the activity with RESULT_SHOP_CREATED or shows the error
 * message. The changeCurrentShop flag comes from the activity parameters and survives recreation
 * through the saved state.
 */
package com.xw.merchant.view.shop;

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

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.AreaDistrictPicker;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.DistrictPickerDialog;
import com.xw.common.widget.dialog.IndustryPickerDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.ShopDetail;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 新建店铺半版页面
 */
public class ShopAddHalfFragment extends BaseViewFragment implements View.OnClickListener {
    @ViewInject(R.id.et_shop_name)
    public LeftLabelEditText shopNameEdit;// 店名输入框
    @ViewInject(R.id.tv_addres)
    public LeftLabelTextView addressText;
    /**
     * Holds the second-level category from the industry picker, whose id is submitted; it stays
     * null until a choice is made, and validation then blocks submit.
     */
    public BizCategory bizCategory;
    @ViewInject(R.id.tv_industry)
    private LeftLabelTextView industryText;
    // 行业选择器
    private IndustryPickerDialog industryPicker;

    @ViewInject(R.id.tv_city)
    private LeftLabelTextView cityText;
    /**
     * Starts as the current account's city in setupGotoArrows and is replaced by the city picker
     * result; 0 fails validation.
     */
    public int cityId;

    @ViewInject(R.id.tv_district)
    private LeftLabelTextView districtText;
    // 区域选择器
    private DistrictPickerDialog districtPicker;
    /**
     * Stays null until a district is picked, and is reset to null whenever the city changes; its
     * getDistrictCommon() id is what gets submitted.
     */
    public DistrictCollections districtCollections;
    /**
     * Starts as a default point; validation accepts it only when latitude and longitude are both
     * above 0, so it effectively comes from the location picker.
     */
    public GeoPoint geoPoint = new GeoPoint();
    @ViewInject(R.id.mIv_location)
    private ImageView locationIcon;
    @ViewInject(R.id.mtv_submit)
    private TextView submitButton;

    /**
     * Passed unchanged to createShop together with the shop parameters.
     */
    private boolean changeCurrentShop;// 是否修改当前门店

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ShopController.getInstance(), ActionCode.Shop_Create);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle extraParams) {
        if (ActionCode.Shop_Create.equals(actionType)) {
            super.showNormalView();

            // The result code is set before finish() so the calling activity receives
            // RESULT_SHOP_CREATED.
            getActivity().setResult(RequestCode.RESULT_SHOP_CREATED);
            getActivity().finish();
        }

    }


    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle extraParams) {

        if (ActionCode.Shop_Create.equals(actionType)) {
            super.showNormalView();
            showToast(errorInfo.getMessage());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xwm_service_title_shop_add);

        // Activity parameters are read first and the saved state afterwards, so a value restored
        // after recreation wins over the launch value.
        Bundle activityParamBundle = getActivityParamBundle();
        if (activityParamBundle != null) {
            changeCurrentShop = activityParamBundle.getBoolean("change_CurrentShop", false);
        }

        if (savedInstanceState != null) {
            changeCurrentShop = savedInstanceState.getBoolean("change_CurrentShop", false);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("change_CurrentShop", changeCurrentShop);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getTitle());

        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View arg0, Bundle arg1, Object arg2) {
        super.showNormalView();

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_service_add_shop_half, null);

        initShopNameInput(view);

        bindClickListeners();

        setupGotoArrows();

        return view;
    }

    /**
     * 初始化输入控件
     */
    private void initShopNameInput(View parent) {
        // Injection happens here, so this method must run first in onCreateContentView;
        // bindClickListeners and setupGotoArrows use the injected views.
        com.lidroid.xutils.ViewUtils.inject(this, parent);

        shopNameEdit.getContentEditText().setSingleLine();
        // The 20-character cap matches the 1..20 range that validateInput applies to the trimmed
        // name.
        shopNameEdit.getContentEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(20)});
    }


    /**
     * 绑定点击事件处理器
     */
    private void bindClickListeners() {

        industryText.setOnClickListener(this);

        cityText.setOnClickListener(this);
        districtText.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
    }

    /**
     * 设置跳转箭头图标并显示当前城市
     */
    private void setupGotoArrows() {

        // 设置行业的跳转箭头图标
        industryText.setGotoArrowVisivility(true);
        industryText
                .setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);

        // 设置城市的跳转箭头图标
        cityText.setGotoArrowVisivility(true);
        cityText.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
        // 设置区域的跳转箭头图标
        districtText.setGotoArrowVisivility(true);
        districtText
                .setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);

        addressText.setSeparateLineVisibility(false);


        // Only the city is preset from the account; districtCollections is left null, so the
        // district still has to be chosen before submit.
        cityId = AccountController.getInstance().getCurrentAccount().getCityId();
        DistrictCollections districtCollection = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(cityId);
        cityText.setContentText(districtCollection.getCity().getName());
    }



    /**
     * 检测必填项
     */
    private boolean validateInput() {
        boolean ret = true;
        // 要检测的字段
        LinkedHashMap<String, Boolean> map = new LinkedHashMap<String, Boolean>();

        // A LinkedHashMap keeps insertion order, so only the first failing check is reported. For
        // example, with a name entered but no industry chosen, only "请选择行业" is shown. The messages
        // are distinct keys; a repeated key would overwrite the earlier check.
        map.put("请填写店名", MoneyFormatter.isLengthInRange(
                shopNameEdit.getContent().trim(), 1, 20));
        map.put("请选择行业", bizCategory != null);
        map.put("请选择城市", cityId != 0);
        map.put("请选择区域",
                districtCollections != null
                        && districtCollections.getDistrictCommon() != null);
        map.put("请填写地址",
                !TextUtils.isEmpty(addressText.getContent()));
        // The default (0, 0) point fails this check, so a location has to be picked.
        map.put("请选择定位", geoPoint.getLatitude() > 0 && geoPoint.getLongitude() > 0);

        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            if (!entry.getValue()) {
                showToast(entry.getKey());
                ret = false;
                break;
            }
        }

        return ret;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_industry:
                // 选择行业的点击
                // 创建行业选择器
                if (industryPicker == null) {
                    industryPicker = ComponentFactory.getInstance().getDialogFactory().createIndustryPickerDialog(getActivity());
                    industryPicker.setOnSelectListener(industryPickerListener);
                }
                industryPicker.setSelectedCategory(bizCategory);
                industryPicker.show();

                break;
            case R.id.tv_city:

                // The chosen city comes back through onActivityResult under REQUEST_PICK_CITY.
                ShopController.getInstance().selectCity(this, RequestCode.REQUEST_PICK_CITY);
                break;
            case R.id.tv_district:
                if (districtPicker == null) {
                    districtPicker = ComponentFactory.getInstance().getDialogFactory().createDistrictPickerDialog(getActivity());

                    // The city id is applied only when the picker is created; later city changes
                    // reach it through selectCity in onActivityResult.
                    if (cityId > 0) {
                        districtPicker.setCityId(cityId);
                    }
                    districtPicker.setOnDistrictSelectListener(districtPickerListener);
                }
                districtPicker.show();

                break;
            case R.id.tv_addres:
            case R.id.mIv_location:

                // The location picker opens at the chosen city, area and district when they are
                // known, or with nulls otherwise; it also gets the current address text and point.
                if (districtCollections != null) {

                    ActivityLauncher.startLocationPicker(this,
                            districtCollections.getCity(),
                            districtCollections.getArea(),
                            districtCollections.getDistrict(), addressText
                                    .getContent().trim(), geoPoint, false, true, ExtraKeys.REQUEST_LOCATION);
                } else {
                    ActivityLauncher.startLocationPicker(this, null, null, null,
                            addressText.getContent().trim(), geoPoint, false, true, ExtraKeys.REQUEST_LOCATION);
                }

                break;

            case R.id.mtv_submit:
                // A passing validateInput guarantees that bizCategory and
                // districtCollections.getDistrictCommon() are non-null before they are
                // dereferenced below.
                if (validateInput()) {
                    showLoadingDialog();

                    ShopDetail shopDetail = new ShopDetail();
                    shopDetail.setCategoryId(bizCategory.getId());
                    shopDetail.setAddress(addressText.getContent().trim());
                    shopDetail.setLatitude(geoPoint.getLatitude());
                    shopDetail.setLongitude(geoPoint.getLongitude());
                    shopDetail.setCityId(cityId);
                    shopDetail.setDistrictId(districtCollections.getDistrictCommon().getId());
                    shopDetail.setName(shopNameEdit.getContent().trim());
                    ShopController.getInstance().createShop(shopDetail.toCreateParams(), changeCurrentShop);
                }
                break;

            default:
                break;
        }


    }

    /**
     * 行业选择的监听
     */
    private IndustryPickerDialog.IndustrySelectListener industryPickerListener = new IndustryPickerDialog.IndustrySelectListener() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onSelected(BizCategory industry, BizCategory catetory) {
            // Both level names are shown joined, but only the second-level category is kept for
            // submission.
            String industryText = MoneyFormatter.joinNames(new String[]{industry.getName(), catetory.getName()});
            ShopAddHalfFragment.this.industryText.setContentText(industryText);

            bizCategory = catetory;
        }

    };

    /**
     * 区域选择的监听
     */
    private DistrictPickerDialog.DistrictSelectListener districtPickerListener = new DistrictPickerDialog.DistrictSelectListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onSelected(District cityCode, District areaCode) {
            String districtText = MoneyFormatter.joinNames(new String[]{cityCode.getName(), areaCode.getName()});
            ShopAddHalfFragment.this.districtText.setContentText(districtText);
            // The area id is preferred when positive, otherwise the city id is used; if both are
            // 0, the previous districtCollections is kept.
            if (areaCode.getId() > 0) {
                districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(areaCode.getId());
            } else if (cityCode.getId() > 0) {
                districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(cityCode.getId());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (RequestCode.REQUEST_PICK_CITY == requestCode) {
            if (RequestCode.RESULT_CITY_PICKED == resultCode) {
                // A missing extra gives 0. Only a city that differs from the current one clears
                // the district; the picker is then asked to select the new city and report a
                // default district through areaDistrictListener.
                int tempcityId = data.getIntExtra("city_id", 0);
                if (tempcityId != cityId) {
                    cityId = tempcityId;
                    districtCollections = null;
                    districtText.setContentText("");
                    String city = data.getStringExtra("city_name");
                    cityText.setContentText(city);
                    if (districtPicker == null) {
                        districtPicker = ComponentFactory.getInstance().getDialogFactory().createDistrictPickerDialog(getActivity());
                        districtPicker.setOnDistrictSelectListener(districtPickerListener);
                    }
                    if (cityId > 0) {
                        districtPicker.selectCity(cityId, areaDistrictListener);
                    }
                }
            }
        } else if (ExtraKeys.REQUEST_LOCATION == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                String locAddr = data.getStringExtra(ExtraKeys.ADDRESS);
                // 没有商圈（district_id）时取区（area_id）
                int districtId = data.getIntExtra("district_id", data.getIntExtra("area_id", 0));
                double latitude = data.getDoubleExtra(ExtraKeys.LATITUDE, 0.0);
                double longitude = data.getDoubleExtra(ExtraKeys.LONGITUDE, 0.0);

                // Picking a location overwrites the district text, districtCollections and
                // geoPoint together. The address is replaced only when the picker returns a
                // non-empty one.
                districtCollections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
                String area = districtCollections.getArea().getName();
                String city = districtCollections.getDistrict().getName();
                String districtTxt = MoneyFormatter.joinNames(new String[]{area, city}).trim();
                districtText.setContentText(districtTxt);
                // The GeoPoint constructor here takes longitude first and latitude second.
                geoPoint = new GeoPoint(longitude, latitude);
                if (!TextUtils.isEmpty(locAddr))
                    addressText.setContentText(locAddr);
            }
        }
    }

    private AreaDistrictPicker.OnCityPickedListener areaDistrictListener = new AreaDistrictPicker.OnCityPickedListener() {
        @Override
        public void onPicked(DistrictCollections districtCollections) {
            // A null result leaves the current district text and districtCollections unchanged.
            if (districtCollections != null) {

                String area = districtCollections.getArea().getName();
                String city = districtCollections.getDistrict().getName();
                String districtTxt = MoneyFormatter.joinNames(new String[]{area, city});
                districtText.setContentText(districtTxt);
                ShopAddHalfFragment.this.districtCollections = districtCollections;
            }
        }
    };
}
