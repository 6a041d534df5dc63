/*
 * Opens the two city pages for a result through the base openForResult, so the chosen city comes
 * back to the calling fragment's onActivityResult under the request code the caller passes.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.view.city.CityChangeFragment;
import com.xw.merchant.view.city.CitySelectFragment;

/**
 * Controller -- 城市：城市选择页（选中的城市经 onActivityResult 返回）；首页的切换城市页
 */
public class CityController extends ControllerBase {

    /**
     * This is the single shared instance. The base constructor registers it with EventDispatcher
     * when the class loads.
     */
    private static final CityController INSTANCE = new CityController();

    public static CityController getInstance() {
        return INSTANCE;
    }

    public void gotoCitySelect(Fragment fragment, int requestCode) {
        openForResult(fragment, CitySelectFragment.class, requestCode);
    }

    public void openCitySelection(Fragment fragment, int requestCode) {
        openForResult(fragment, CityChangeFragment.class, requestCode);
    }
}
