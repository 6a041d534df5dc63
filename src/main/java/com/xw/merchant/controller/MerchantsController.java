package com.xw.merchant.controller;

import android.support.v4.app.FragmentActivity;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.service.serviceDynamic.ServiceDynamicDetailFragment;
import com.xw.merchant.view.shop.ShopDynamicListFragment;

/**
 * Controller -- Merchants：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class MerchantsController extends ControllerBase {

    private static final MerchantsController INSTANCE = new MerchantsController();

    public static MerchantsController getInstance() {
        return INSTANCE;
    }

    public void loadLatestDynamics(int brandInfoId) {
        list(ActionCode.MerchantsDynamic_LatestList, "merchantsdynamic", false, Object.class, "brandInfoId", brandInfoId);
    }

    public void openDynamicDetail(Object activity, Object brandInfoId, Object dynamicId, Object dynamicType) {
        open(activity, ServiceDynamicDetailFragment.class, "opportunity_Id", brandInfoId, "dynamicId", dynamicId, "from_type", dynamicType);
    }

    public void openDynamicList(FragmentActivity activity, int brandInfoId) {
        open(activity, ShopDynamicListFragment.class, "shop_id", brandInfoId);
    }
}
