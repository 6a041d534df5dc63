package com.xw.merchant.controller;

import android.app.Activity;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.brand.BrandNewsListItemBean;
import com.xw.merchant.view.service.merchants.MerchantsDynamicDetailFragment;
import com.xw.merchant.view.service.merchants.MerchantsDynamicListFragment;
import com.xw.merchant.viewdata.dynamic.DynamicItem;

/**
 * Controller -- 品牌管理的动态：品牌最新的动态（branddynamic 记录），动态详情与列表页
 */
public class MerchantsController extends ControllerBase {

    private static final MerchantsController INSTANCE = new MerchantsController();

    public static MerchantsController getInstance() {
        return INSTANCE;
    }

    public void loadLatestDynamics(int brandId) {
        list(ActionCode.MerchantsDynamic_LatestList, "branddynamic", false, DynamicItem.class, BrandNewsListItemBean.class,
                "brandId", brandId);
    }

    /** 某条动态（的用户）在该品牌上的全部动态 */
    public void openDynamicDetail(Activity activity, int brandId, int dynamicId, int dynamicType) {
        open(activity, MerchantsDynamicDetailFragment.class, "brandInfoId", brandId, "leagueId", dynamicId);
    }

    public void openDynamicList(Activity activity, int brandId) {
        open(activity, MerchantsDynamicListFragment.class, "brandInfoId", brandId);
    }
}
