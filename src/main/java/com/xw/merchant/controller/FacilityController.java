package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.view.service.searchOpportunity.MatingFacilitiesListFragment;

import java.io.Serializable;

/**
 * Controller -- 配套设施：打开配套设施列表页
 */
public class FacilityController extends ControllerBase {

    private static final FacilityController INSTANCE = new FacilityController();

    public static FacilityController getInstance() {
        return INSTANCE;
    }

    public static void gotoFacility(Fragment fragment, Serializable facilities, int type) {
        INSTANCE.open(fragment, MatingFacilitiesListFragment.class, "matinglistitem", facilities, "type", type);
    }
}
