/*
 * Runs the five-page shop registration (category, district, map location, address, shop name) in a
 * pager that cannot be swiped. The pages hand data to each other through values stored in
 * ShopController. submit, reached from the last page, checks those values in page order and stops
 * at the first failure with a matching toast. The Shop_Create callbacks close the progress dialog;
 * on success they also clear the stored data and finish with RESULT_OK.
 */
package com.xw.merchant.view.shop.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.view.SimpleViewPager;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.model.base.BizCategorySelection;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.ui.common.MapFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterShopActivity extends BaseRegisterOrIntentionShopActivity {
    private SimpleViewPager viewPager;

    private FragmentViewPagerAdapter pagerAdapter;

    /**
     * Replaced in initPages; until then the empty list makes getPageCount return 0.
     */
    private List<BaseRegisterOrIntentionShopFragment> fragments = new ArrayList<BaseRegisterOrIntentionShopFragment>();

    @Override
    public void initPages() {
        View contentView = View.inflate(this, R.layout.xwm_act_registershop, null);

        container.addView(contentView);
        viewPager = (SimpleViewPager) contentView.findViewById(R.id.xw_pager);
        viewPager.setPagingEnable(false);
        fragments = buildFragments();
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit of 4 with 5 pages keeps every page alive from any position, so no
        // page loses its views while the user moves through the flow.
        viewPager.setOffscreenPageLimit(4);
        setCurrentPage(0);


        clearTitleBar();
    }

    /**
     * 创建Fragment列表
     *
     * @return
     */
    private List<BaseRegisterOrIntentionShopFragment> buildFragments() {
        List<BaseRegisterOrIntentionShopFragment> fragments = new ArrayList<BaseRegisterOrIntentionShopFragment>();
        // List order becomes page order; each fragment's pageIndex must match its slot here, as
        // the address page does with 3.
        fragments.add(new RegisterShopCategoryFragment().bindActivity(this));
        fragments.add(new RegisterShopDistrictFragment().bindActivity(this));
        fragments.add(new RegisterShopLocationFragment().bindActivity(this));
        fragments.add(new RegisterShopAddresFragment().bindActivity(this));
        fragments.add(new RegisterShopNameFragment().bindActivity(this));
        return fragments;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle bundle) {
        if (ActionCode.Shop_Create.matches(actionType)) {

            ShopController.getInstance().clearData();
            setResult(Activity.RESULT_OK);
            finish();
            hideProgress();
            showToastRes(R.string.xwm_shop_register_success_hint);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo error, Bundle bundle) {
        if (ActionCode.Shop_Create.matches(actionType)) {
            hideProgress();
            showFailure(error);
        }
    }

    @Override
    public int getPageCount() {
        return fragments.size();
    }

    @Override
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setCurrentPage(int index) {
        // Out-of-range indices are clamped, e.g. 7 with 5 pages becomes 4, before the pager moves
        // and listeners are told.
        if (index < 0) {
            index = 0;
        }
        if (index >= pagerAdapter.getCount()) {
            index = pagerAdapter.getCount() - 1;
        }
        viewPager.setCurrentItem(index, false);
        notifyPageSelected(index);
    }

    @Override
    public void submit() {
        // Any exception thrown while reading or checking the stored values is printed and ends
        // submit without a toast.
        try {

            //商家类别
            BizCategorySelection category = (BizCategorySelection) ShopController.getInstance().getValue("SHOP_CATEGORY");
            if (null == category || category.getCount() <= 0) {
                ViewConfig.getInstance().showToast(R.string.xwm_shop_register_business_category_error_message);
                return;
            }

            // 所在地区
            DistrictCollections districts = (DistrictCollections) ShopController.getInstance().getValue("SHOP_DISTRICT");
            if (null == districts) {
                // 所在地区不能为空
                ViewConfig.getInstance().showToast(R.string.xwm_shop_register_business_district_error_message);
                return;
            }

            ShopLocation location = buildShopLocation();
            // The location is rejected when the address, city or district name is empty or either
            // coordinate is zero or negative; e.g. latitude 0.0 fails.
            if (null == location || TextUtils.isEmpty(location.address) || location.geoPoint.getLatitude() <= 0.0 || location.geoPoint.getLongitude() <= 0.0 || TextUtils.isEmpty(location.cityName) || TextUtils.isEmpty(location.districtName)) {
                ViewConfig.getInstance().showToast(R.string.xwm_shop_register_point_error_message);
                return;
            }

            String address = location.address;
            if (null == address || TextUtils.isEmpty(address)) {
                ViewConfig.getInstance().showToast(R.string.xwm_shop_register_address_empty_hint);
                return;
            }


            // The shop name is checked only after the location passes, so the toasts follow page
            // order.
            String shopName = (String) ShopController.getInstance().getValue("SHOP_NAME");
            if (TextUtils.isEmpty(shopName)) {
                ViewConfig.getInstance().showToast(R.string.xwm_shop_register_name_emptry_message);
                return;
            } else {
                String cityName = location.cityName;
                String districtName = location.districtName;
                // The text of R.string.xwm_citty is stripped from the city name before the lookup;
                // a null result from findDistrict means the city and district pair is not known,
                // and submit stops.
                cityName = cityName.replace(getResources().getString(R.string.xwm_citty), "");
                if (ComponentFactory.getInstance().getDistrictManager().findDistrict(cityName, districtName) == null) {
                    ViewConfig.getInstance().showToast(R.string.xwm_shop_register_area_error_message);
                    return;
                }
            }
            long districtId = -1;
            // Takes the most specific level whose id is not -1: district, else area, else city;
            // e.g. district 7 is used even when area and city are set.
            if (-1 != districts.getDistrict().getId()) {
                districtId = districts.getDistrict().getId();
            } else {
                if (-1 != districts.getArea().getId()) {
                    districtId = districts.getArea().getId();
                } else {
                    districtId = districts.getCity().getId();
                }
            }

            // 显示进度条
            showProgress();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ShopLocation buildShopLocation() {
        // Reads the location stored by the map page and copies the fields submit checks into a
        // ShopLocation.
        MapFragment.LocationInfo li = (MapFragment.LocationInfo) ShopController.getInstance().getValue("SHOP_LOCATION");
        ShopLocation location = new ShopLocation();
        location.cityName = li.city;
        location.districtName = li.district;
        location.address = li.poiInfo.address;
        // GeoPoint is given longitude first, then latitude.
        location.geoPoint = new GeoPoint(li.poiInfo.location.longitude, li.poiInfo.location.latitude);

        return location;
    }

    /**
     * Plain holder for the location fields that submit checks.
     */
    public static class ShopLocation {
        public String cityName;
        public String districtName;
        public String address;
        public GeoPoint geoPoint;

    }
}
