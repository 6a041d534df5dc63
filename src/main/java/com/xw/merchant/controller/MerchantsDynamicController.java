package com.xw.merchant.controller;

import android.support.v4.app.FragmentActivity;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.service.serviceDynamic.ServiceDynamicDetailFragment;
import com.xw.merchant.view.shop.ShopDynamicListFragment;
import com.xw.merchant.viewdata.brand.DynamicListViewData;
import com.xw.merchant.viewdata.dynamic.DynamicDetailViewData;
import com.xw.merchant.viewdata.message.MyMessageViewData;

/**
 * Controller -- MerchantsDynamic：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class MerchantsDynamicController extends ControllerBase {

    private static final MerchantsDynamicController INSTANCE = new MerchantsDynamicController();

    public static MerchantsDynamicController getInstance() {
        return INSTANCE;
    }

    public void claimMerchant(int brandId) {
        request(ActionCode.Merchants_Delete, "merchants/delete", null, "id", brandId);
    }

    public void deleteMerchant(int brandId) {
        request(ActionCode.Merchants_Delete, "merchants/delete", null, "id", brandId);
    }

    public void deleteMerchants(int brandId) {
        request(ActionCode.Merchants_Delete, "merchants/delete", null, "id", brandId);
    }

    public void deleteMessage(Object id) {
        request(ActionCode.MerchantsDynamic_Delete_MyMessage, "merchantsdynamic/delete", null, "id", id);
    }

    public void endBrand(int brandId) {
        request(ActionCode.Merchants_Delete, "brand/update", null, "id", brandId, "status", 2);
    }

    public void getLatestList(int brandInfoId) {
        list(ActionCode.MerchantsDynamic_LatestList, "merchantsdynamic", false, Object.class, "brandInfoId", brandInfoId);
    }

    public void loadList() {
        list(ActionCode.MerchantsDynamic_ListMyMessage, "merchantsdynamic", false, MyMessageViewData.class);
    }

    public void loadMore() {
        list(ActionCode.MerchantsDynamic_ListMyMessage, "merchantsdynamic", true, MyMessageViewData.class);
    }

    public void loadMyList(int brandInfoId, int leagueId) {
        list(ActionCode.MerchantsDynamic_MyList, "merchantsdynamic", false, DynamicDetailViewData.class, "brandInfoId", brandInfoId, "leagueId", leagueId);
    }

    public void loadMyListNextPage(int brandInfoId, int leagueId) {
        list(ActionCode.MerchantsDynamic_MyList, "merchantsdynamic", true, DynamicDetailViewData.class, "brandInfoId", brandInfoId, "leagueId", leagueId);
    }

    public void loadUserList(int brandInfoId) {
        list(ActionCode.MerchantsDynamic_UserList, "merchantsdynamic", false, DynamicListViewData.class, "brandInfoId", brandInfoId);
    }

    public void loadUserListNextPage(int brandInfoId) {
        list(ActionCode.MerchantsDynamic_UserList, "merchantsdynamic", true, DynamicListViewData.class, "brandInfoId", brandInfoId);
    }

    public void openDynamicDetail(Object activity, Object brandInfoId, Object leagueId, Object leagueName) {
        open(activity, ServiceDynamicDetailFragment.class, "opportunity_Id", brandInfoId, "leagueId", leagueId, "leagueName", leagueName);
    }

    public void receiveMerchants(int brandId) {
        request(ActionCode.Merchants_Receive, "merchants/get", null, "id", brandId);
    }

    public void refreshBrand(int brandId) {
        request(ActionCode.Merchants_Refresh, "brand/update", null, "id", brandId, "refreshTime", System.currentTimeMillis());
    }

    public void refreshMerchants(int brandId) {
        request(ActionCode.Merchants_Refresh, "merchants/get", null, "id", brandId);
    }

    public void toDynamicDetail(Object activity, Object brandInfoId, Object id, Object userId) {
        open(activity, ServiceDynamicDetailFragment.class, "opportunity_Id", brandInfoId, "id", id, "userId", userId);
    }

    public void toDynamicList(FragmentActivity activity, int id) {
        open(activity, ShopDynamicListFragment.class, "shop_id", id);
    }
}
