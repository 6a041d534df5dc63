/*
 * Opens the transfer detail page for a chosen opportunity, selected opportunity and shop, through
 * one shared controller instance, using the caller's request code for the result.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.view.service.searchOpportunity.InformationDetailsTransferFragment;

/**
 * Controller -- 收藏的转店：转店详情页
 */
public class TransferController extends ControllerBase {

    private static final TransferController INSTANCE = new TransferController();

    public static TransferController getInstance() {
        return INSTANCE;
    }

    public void gotoTransferDetail(Fragment fragment, int opportunityId, int selectedOppId, int shopId, int requestCode) {
        // The opportunity id goes under the literal key opportunity_Id, while the shop id uses the
        // shared BundleKeys constant.
        openForResult(fragment, InformationDetailsTransferFragment.class, requestCode, "opportunity_Id", opportunityId,
                "selectedOppId", selectedOppId, BundleKeys.SHOP_ID, shopId);
    }
}
