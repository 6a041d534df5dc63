/*
 * Opens the list page of an opportunity's supporting facilities from a static entry point that
 * goes through the shared instance.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.constant.MatingItem;
import com.xw.merchant.view.service.searchOpportunity.MatingFacilitiesListFragment;

import java.util.ArrayList;

/**
 * Controller -- 配套设施：商机的配套设施列表页
 */
public class FacilityController extends ControllerBase {

    private static final FacilityController INSTANCE = new FacilityController();

    public static FacilityController getInstance() {
        return INSTANCE;
    }

    public static void gotoFacility(Fragment fragment, ArrayList<MatingItem> facilities, int type) {
        // The facility list and the type are placed in the page's arguments under "matinglistitem"
        // and "type".
        INSTANCE.open(fragment, MatingFacilitiesListFragment.class, "matinglistitem", facilities, "type", type);
    }
}
