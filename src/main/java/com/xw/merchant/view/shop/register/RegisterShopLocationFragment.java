/*
 * Shows a map in a nested MapFragment so the user can pin the shop's position, and uses the
 * district chain saved earlier under SHOP_DISTRICT as the map's search area. The map's POI
 * callback stores every selected location in ShopController but updates the next button only while
 * this page is visible and is the host's current page. Entering the page rechecks the stored
 * location, hides the keyboard and searches the saved area; leaving it saves the location under
 * SHOP_LOCATION.
 */
package com.xw.merchant.view.shop.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.component.district.DistrictCollections;
import com.xw.base.util.KeyboardUtils;
import com.xw.merchant.R;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.ui.common.MapFragment;
import com.xw.merchant.ui.common.MapFragment.LocationInfo;
import com.xw.merchant.ui.common.MapFragment.OnLocationChangeListener;

/**
 * 注册门店-门店位置
 */
public class RegisterShopLocationFragment extends BaseRegisterOrIntentionShopFragment {
    private MapFragment mapFragment;
    private View contentView;

    private OnLocationChangeListener mapListener = new OnLocationChangeListener() {
        @Override
        public void onPoiSelected(LocationInfo info) {
            ShopController.getInstance().setLocation(info);
            // The callback can fire while another page is in front, and checking the current index
            // keeps it from changing that page's button.
            if (isVisible() && host.getCurrentIndex() == pageIndex) {
                checkLocation(info);
            }
        }
    };

    public RegisterShopLocationFragment() {
        super();
        pageIndex = 2;
        hintResId = R.string.xwm_shop_select_location;
    }

    private void checkLocation(LocationInfo info) {
        // Accepts only a checked location whose latitude and longitude are both above
        // Double.MIN_VALUE, the smallest positive double, so a null info or zero coordinates leave
        // the button cleared.
        if(info != null && info.checked && info.poiInfo.location.latitude > Double.MIN_VALUE && info.poiInfo.location.longitude > Double.MIN_VALUE) {
            resetNextButtonText();
        } else {
            clearNextButton();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.xwm_frag_reg_shop_location, null);
        showMap();
        showAddressOnMap();
        return contentView;
    }

    private void showMap() {
        mapFragment = new MapFragment();
        mapFragment.setCallback(mapListener);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, where a plain commit would throw.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.xwc_mOrgContent, mapFragment).commitAllowingStateLoss();
    }

    /**
     * Sets the area without searching; locateAddress repeats this with a search when the page is
     * entered, which picks up a district chosen after this view was built.
     */
    private void showAddressOnMap() {
        if(ShopController.getInstance().getValue("SHOP_DISTRICT") != null) {
            DistrictCollections districtCollections = (DistrictCollections)ShopController.getInstance().getValue("SHOP_DISTRICT");
            mapFragment.setSearchArea(districtCollections.getCity().getName(), districtCollections.getArea().getName(), districtCollections.getDistrict().getName(), "");
        }
    }

    @Override
    public void onEnterPage() {
        super.onEnterPage();
        checkLocation(ShopController.getInstance().getLocation());
        KeyboardUtils.hideSoftInput(getActivity(), contentView);

        locateAddress();
    }

    private void locateAddress() {
        if(ShopController.getInstance().getValue("SHOP_DISTRICT") != null) {
            DistrictCollections districtCollections = (DistrictCollections)ShopController.getInstance().getValue("SHOP_DISTRICT");
            mapFragment.setSearchAreaAndSearch(districtCollections.getCity().getName(), districtCollections.getArea().getName(), districtCollections.getDistrict().getName(), "");
        }
    }

    @Override
    public void onLeavePage() {
        super.onLeavePage();
        LocationInfo location = ShopController.getInstance().getLocation();
        if(location != null) {
            ShopController.getInstance().putValue("SHOP_LOCATION", location);
        }
    }
}
