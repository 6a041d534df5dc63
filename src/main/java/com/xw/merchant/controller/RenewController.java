/*
 * Opens the sign-quote page to renew a transfer-shop service through one shared instance, passing
 * service, contract and plugin type as named page arguments.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.constant.PluginType;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.view.sign.quote.SignQuoteFragment;

/**
 * Controller -- 续签：到期的转店服务重新选择周期签约
 */
public class RenewController extends ControllerBase {

    private static final RenewController INSTANCE = new RenewController();

    public static RenewController getInstance() {
        return INSTANCE;
    }

    /** 续签合同 contractId 的服务（serviceId 为服务的商机） */
    public void gotoRenew(Fragment fragment, int contractId, int serviceId, int requestCode) {
        // serviceId goes under both opportunity_Id and KEY_TARGET_ID, and the plugin is fixed at
        // TransferShop.
        openForResult(fragment, SignQuoteFragment.class, requestCode, "opportunity_Id", serviceId,
                BundleKeys.KEY_TARGET_ID, serviceId, "PLUGIN_ID", PluginType.TransferShop, "contractId", contractId);
    }
}
