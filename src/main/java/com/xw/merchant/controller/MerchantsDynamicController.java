/*
 * Builds the requests for the brand screens and opens the dynamic pages. Brand records are changed
 * through brand/update and brand/delete, keyed by id. User dynamics on a brand come from
 * branddynamic lists, and the account's messages come from brandmessage. Every method passes its
 * parameters to the inherited request, list or open helper as alternating key/value pairs, and the
 * singleton holds no fields of its own. Each paged list is a pair of methods with the same action
 * code and query; they differ only in the boolean given to list, false in the first method and
 * true in its NextPage or More partner.
 */
package com.xw.merchant.controller;

import android.app.Activity;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocolbean.brand.BrandNewsListItemBean;
import com.xw.merchant.protocolbean.brand.BrandNewsListMyMessageItemBean;
import com.xw.merchant.protocolbean.brand.BrandNewsMyListItemBean;
import com.xw.merchant.view.service.merchants.MerchantsDynamicDetailFragment;
import com.xw.merchant.view.service.merchants.MerchantsDynamicListFragment;
import com.xw.merchant.viewdata.brand.DynamicListViewData;
import com.xw.merchant.viewdata.dynamic.DynamicDetailViewData;
import com.xw.merchant.viewdata.message.MyMessageViewData;

/**
 * Controller -- 招商的品牌与动态：品牌的认领、刷新、结束、删除（brand 记录），用户在品牌上的动态
 * （branddynamic 记录：品牌最新的动态、各用户的动态），给品牌的留言（brandmessage 记录），及动态页面
 */
public class MerchantsDynamicController extends ControllerBase {

    /**
     * The one shared instance; the class declares no instance fields, so sharing it carries no
     * per-screen state.
     */
    private static final MerchantsDynamicController INSTANCE = new MerchantsDynamicController();

    public static MerchantsDynamicController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 品牌 ------------------------------ //

    /** 认领品牌 */
    public void receiveMerchants(int brandId) {
        // Claiming sets claimed and records the current account's user id as claimUserId, both in
        // the same brand/update.
        request(ActionCode.Merchants_Receive, "brand/update", null, "id", brandId, "claimed", true,
                "claimUserId", AccountController.getInstance().getUserId());
    }

    public void refreshBrand(int brandId) {
        // refreshTime is the device clock in epoch milliseconds at the moment of the call, not a
        // time taken from the server.
        request(ActionCode.Merchants_Refresh, "brand/update", null, "id", brandId, "refreshTime", System.currentTimeMillis());
    }

    /** 结束招商（状态 2） */
    public void endBrand(int brandId) {
        // Ends the campaign by writing status 2. The mine flag goes along with the update, as it
        // does in deleteMerchants.
        request(ActionCode.Merchants_Delete, "brand/update", null, "id", brandId, "status", 2, "mine", true);
    }

    public void deleteMerchants(int brandId) {
        request(ActionCode.Merchants_Delete, "brand/delete", null, "id", brandId, "mine", true);
    }

    // ------------------------------ 动态、留言 ------------------------------ //

    /** 品牌最新的用户动态 */
    public void loadLatestDynamics(int brandId) {
        // Same record, filter and result classes as loadUserList; only the action code differs
        // between the two.
        list(ActionCode.MerchantsDynamic_LatestList, "branddynamic", false, DynamicListViewData.class,
                BrandNewsListItemBean.class, "brandId", brandId);
    }

    public void loadUserList(int brandId) {
        list(ActionCode.MerchantsDynamic_UserList, "branddynamic", false, DynamicListViewData.class,
                BrandNewsListItemBean.class, "brandId", brandId);
    }

    public void loadUserListNextPage(int brandId) {
        list(ActionCode.MerchantsDynamic_UserList, "branddynamic", true, DynamicListViewData.class,
                BrandNewsListItemBean.class, "brandId", brandId);
    }

    /** 某用户（leagueId 为其加盟意向）在品牌上的动态 */
    public void loadMyList(int brandId, int leagueId) {
        // Both brandId and leagueId filter the query. Rows map to BrandNewsMyListItemBean and are
        // paired with DynamicDetailViewData, not the list view data used above.
        list(ActionCode.MerchantsDynamic_MyList, "branddynamic", false, DynamicDetailViewData.class,
                BrandNewsMyListItemBean.class, "brandId", brandId, "leagueId", leagueId);
    }

    public void loadMyListNextPage(int brandId, int leagueId) {
        list(ActionCode.MerchantsDynamic_MyList, "branddynamic", true, DynamicDetailViewData.class,
                BrandNewsMyListItemBean.class, "brandId", brandId, "leagueId", leagueId);
    }

    /** 我给品牌的留言 */
    public void loadList() {
        // Takes no brand id: the mine flag alone narrows brandmessage to the account's own
        // messages.
        list(ActionCode.MerchantsDynamic_ListMyMessage, "brandmessage", false, MyMessageViewData.class,
                BrandNewsListMyMessageItemBean.class, "mine", true);
    }

    public void loadMore() {
        list(ActionCode.MerchantsDynamic_ListMyMessage, "brandmessage", true, MyMessageViewData.class,
                BrandNewsListMyMessageItemBean.class, "mine", true);
    }

    public void deleteMessage(int messageId) {
        // Deletes one brandmessage record by its id. No mine flag is sent here, unlike the brand
        // update and delete above.
        request(ActionCode.MerchantsDynamic_Delete_MyMessage, "brandmessage/delete", null, "id", messageId);
    }

    // ------------------------------ 页面 ------------------------------ //

    public void openDynamicDetail(Activity activity, int brandId, int leagueId, String leagueName) {
        // leagueName becomes the page title under BundleKeys.TITLE. The brand id goes under
        // brandInfoId, the same key the other overload and toDynamicList use.
        open(activity, MerchantsDynamicDetailFragment.class, BundleKeys.TITLE, leagueName, "brandInfoId", brandId,
                "leagueId", leagueId);
    }

    /** 某用户（leagueId 为其加盟意向或动态）在品牌上的动态；最后一个值不用（动态的类型或用户 id） */
    public void openDynamicDetail(Activity activity, int brandId, int leagueId, int unused) {
        // With no name given, no TITLE extra is passed, so the page receives only the two ids.
        open(activity, MerchantsDynamicDetailFragment.class, "brandInfoId", brandId, "leagueId", leagueId);
    }

    /** 品牌的用户动态列表 */
    public void toDynamicList(Activity activity, int brandId) {
        open(activity, MerchantsDynamicListFragment.class, "brandInfoId", brandId);
    }
}
