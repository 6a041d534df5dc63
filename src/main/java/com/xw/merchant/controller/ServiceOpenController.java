package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.constant.PluginType;
import com.xw.common.constant.ShopCategory;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.view.sign.payselect.PaySelectOpenServiceFragment;
import com.xw.merchant.view.sign.quote.SignQuoteFragment;

/**
 * Controller -- 转店服务的开通：已有待支付的合同（businessId）时去支付，否则为服务选择周期签约
 */
public class ServiceOpenController extends ControllerBase {

    private static final ServiceOpenController INSTANCE = new ServiceOpenController();

    public static ServiceOpenController getInstance() {
        return INSTANCE;
    }

    public void gotoOpenByBusiness(Fragment fragment, int businessId, int opportunityId, ShopCategory category,
            int requestCode) {
        openForResult(fragment, PaySelectOpenServiceFragment.class, requestCode, "CONTRACT_ID", businessId);
    }

    public void gotoOpenByService(Fragment fragment, int serviceId, ShopCategory category, int opportunityId,
            int requestCode) {
        openForResult(fragment, SignQuoteFragment.class, requestCode, "opportunity_Id", opportunityId,
                BundleKeys.KEY_TARGET_ID, serviceId, "PLUGIN_ID", PluginType.TransferShop);
    }
}
