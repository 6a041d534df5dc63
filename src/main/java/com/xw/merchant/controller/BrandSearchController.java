/*
 * Runs opportunity, brand and news searches through the ControllerBase list helper, keeps local
 * read marks per tag, and opens detail, list and search pages. Opportunity queries are scoped by
 * pluginId, either TRANSFER or SITING, and the rent search narrows the transfer plugin to type 2.
 * Each paged search has a load-more partner that sends the same arguments with the page flag set
 * to true. Pages that take ready extras get a copy of the caller's Bundle through openWith.
 */
package com.xw.merchant.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoContentBean;
import com.xw.merchant.protocolbean.service.SearchSitingItemBean;
import com.xw.merchant.protocolbean.service.SearchTransferItemBean;
import com.xw.merchant.view.brand.NationwideBrandListFragment;
import com.xw.merchant.view.opportunity.InformationDetailsSitingManagerFragment;
import com.xw.merchant.view.opportunity.InformationDetailsTransferManagerFragment;
import com.xw.merchant.view.service.searchOpportunity.GlobalSearchManagerFragment;
import com.xw.merchant.view.service.searchOpportunity.InformationDetailsSitingFragment;
import com.xw.merchant.view.service.searchOpportunity.InformationDetailsTransferFragment;
import com.xw.merchant.view.service.searchOpportunity.InformationSearchManagerFragment;
import com.xw.merchant.view.service.searchOpportunity.OpportunitySearchCommonManagerFragment;
import com.xw.merchant.view.service.searchOpportunity.SearchSitingListFragment;
import com.xw.merchant.view.service.searchOpportunity.SearchTransferListFragment;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.merchant.viewdata.m.HotInfoData;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.search.TransferItemData;

import org.json.JSONObject;

/**
 * Controller -- 商机搜索：转店（TransferShop，类型 2 为出租）、找店/求租（FindShop）商机的搜索（opportunity 记录，按 pluginId），
 * 品牌、资讯的全局搜索与热门信息；商机详情与列表页；已读/已选的本地记录（按界面的标记分组）。
 */
public class BrandSearchController extends ControllerBase {

    private static final BrandSearchController INSTANCE = new BrandSearchController();

    /**
     * The plugin ids are read once from PluginType when the class loads, and one of them is sent
     * as pluginId on every opportunity query.
     */
    private static final String TRANSFER = PluginType.TransferShop.getValue();
    private static final String SITING = PluginType.FindShop.getValue();

    public static BrandSearchController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 搜索 ------------------------------ //

    /** 按条件搜索转店（SearchQueryObject 的 JSON） */
    public void searchTransfer(JSONObject query) {
        // The caller's query goes under FIELDS and pluginId is added here, so callers do not set
        // it themselves.
        list(ActionCode.Search_Transfer, "opportunity", false, TransferItemData.class, SearchTransferItemBean.class,
                FIELDS, query, "pluginId", TRANSFER);
    }

    public void loadMoreTransfer(JSONObject query) {
        list(ActionCode.Search_Transfer, "opportunity", true, TransferItemData.class, SearchTransferItemBean.class,
                FIELDS, query, "pluginId", TRANSFER);
    }

    /** 按条件搜索找店 */
    public void searchSiting(JSONObject query) {
        // Unlike transfer, siting results map directly into SearchSitingItemBean, with no view
        // data class.
        list(ActionCode.Search_Siting, "opportunity", false, SearchSitingItemBean.class, FIELDS, query, "pluginId", SITING);
    }

    public void searchSitingMore(JSONObject query) {
        list(ActionCode.Search_Siting, "opportunity", true, SearchSitingItemBean.class, FIELDS, query, "pluginId", SITING);
    }

    /** 全局搜索转店：searchScope 为搜索范围 */
    public void searchTransfer(int searchScope, String keyword) {
        // This overloads the JSON-query searchTransfer but uses Global_Search_Transfer, so its
        // replies stay separate from the filtered search.
        list(ActionCode.Global_Search_Transfer, "opportunity", false, TransferItemData.class, SearchTransferItemBean.class,
                "keyword", keyword, "searchScope", searchScope, "pluginId", TRANSFER);
    }

    public void searchMoreTransfer(int searchScope, String keyword) {
        list(ActionCode.Global_Search_Transfer, "opportunity", true, TransferItemData.class, SearchTransferItemBean.class,
                "keyword", keyword, "searchScope", searchScope, "pluginId", TRANSFER);
    }

    /** 全局搜索出租（类型 2 的转店） */
    public void searchRent(int cityId, String keyword) {
        // Rent is the transfer plugin narrowed to type 2, under its own action code.
        list(ActionCode.Global_Search_Rent, "opportunity", false, TransferItemData.class, SearchTransferItemBean.class,
                "cityId", cityId, "keyword", keyword, "pluginId", TRANSFER, "type", 2);
    }

    public void loadMoreRent(int cityId, String keyword) {
        list(ActionCode.Global_Search_Rent, "opportunity", true, TransferItemData.class, SearchTransferItemBean.class,
                "cityId", cityId, "keyword", keyword, "pluginId", TRANSFER, "type", 2);
    }

    public void searchBrand(String keyword) {
        // This brand search sends no status, unlike BrandController's nationwide search, which
        // fixes status 1.
        list(ActionCode.Global_Search_Brand, "brand", false, BrandItemData.class, BrandListItemBean.class, "keyword", keyword);
    }

    public void loadMoreBrand(String keyword) {
        list(ActionCode.Global_Search_Brand, "brand", true, BrandItemData.class, BrandListItemBean.class, "keyword", keyword);
    }

    public void searchNews(String keyword) {
        list(ActionCode.Global_Search_News, "news", false, NewsInfoData.class, NewsInfoBean.class, "keyword", keyword);
    }

    public void searchMoreNews(String keyword) {
        list(ActionCode.Global_Search_News, "news", true, NewsInfoData.class, NewsInfoBean.class, "keyword", keyword);
    }

    /** 热门信息：转店、出租、品牌、资讯中含关键字的（hot/get） */
    public void requestHotInformation(int cityId, String keyword) {
        // A single request with no paging flag, so there is no load-more partner.
        request(ActionCode.Global_Search_Hot_Information, "hot/get", HotInfoData.class, "cityId", cityId, "keyword", keyword);
    }

    // ------------------------------ 已读、已选（本地） ------------------------------ //

    /** 在 tag 分组中记下条目（条目以其 id 区分，可为 TransferInfoData、RentInfoData 等） */
    public void addReadRecord(String tag, Object item) {
        // Delegates to mark; hasReadRecord asks isMarked with the same tag and item, so both calls
        // must use the same tag string to match.
        mark(tag, item);
    }

    public boolean hasReadRecord(String tag, Object item) {
        return isMarked(tag, item);
    }

    // ------------------------------ 详情页 ------------------------------ //

    /** 转店详情：selectedOppId 为匹配时选中的商机，shopId 为店铺 */
    public static void gotoTransferDetail(Fragment fragment, int opportunityId, int selectedOppId, int shopId,
            int requestCode) {
        // The opportunity id travels under the key opportunity_Id with exactly that casing, and
        // the Activity overload below sends the same extras.
        INSTANCE.openForResult(fragment, InformationDetailsTransferFragment.class, requestCode, "opportunity_Id", opportunityId,
                "selectedOppId", selectedOppId, BundleKeys.SHOP_ID, shopId);
    }

    /** 找店（求租）详情：sourceId 为来源 */
    public static void gotoSitingDetail(Fragment fragment, int opportunityId, int selectedOppId, int sourceId,
            int requestCode) {
        // The siting detail carries sourceId under BundleKeys.SOURCE_ID, where the transfer detail
        // carries a shop id under BundleKeys.SHOP_ID.
        INSTANCE.openForResult(fragment, InformationDetailsSitingFragment.class, requestCode, "opportunity_Id", opportunityId,
                "selectedOppId", selectedOppId, BundleKeys.SOURCE_ID, sourceId);
    }

    public static void gotoSitingDetail(android.app.Activity activity, int opportunityId, int selectedOppId, int sourceId,
            int requestCode) {
        INSTANCE.openForResult(activity, InformationDetailsSitingFragment.class, requestCode, "opportunity_Id", opportunityId,
                "selectedOppId", selectedOppId, BundleKeys.SOURCE_ID, sourceId);
    }

    public static void gotoTransferDetail(android.app.Activity activity, int opportunityId, int selectedOppId, int shopId,
            int requestCode) {
        INSTANCE.openForResult(activity, InformationDetailsTransferFragment.class, requestCode, "opportunity_Id", opportunityId,
                "selectedOppId", selectedOppId, BundleKeys.SHOP_ID, shopId);
    }

    /** 自己发布的商机（发布失败页"查看详情"）：转店 */
    public void openTransferShopDetail(Fragment fragment, int opportunityId, int unused1, int unused2, int requestCode) {
        // Only the opportunity id is passed, to the manager variant of the transfer detail page.
        openForResult(fragment, InformationDetailsTransferManagerFragment.class, requestCode, "opportunity_Id", opportunityId);
    }

    /** 自己发布的商机：找店 */
    public void openDetail(Fragment fragment, int opportunityId, int unused1, int unused2, int requestCode) {
        openForResult(fragment, InformationDetailsSitingManagerFragment.class, requestCode, "opportunity_Id", opportunityId);
    }

    // ------------------------------ 列表、搜索页 ------------------------------ //

    /** 转店信息列表（可筛选、排序，标题栏进搜索） */
    public void openTransferList(Fragment fragment, Bundle extras, int requestCode) {
        // The caller's extras reach the page through openWith, which copies them first.
        openWith(fragment, SearchTransferListFragment.class, extras, requestCode);
    }

    /** 找店信息列表 */
    public static void openSitingList(Fragment fragment, Bundle extras, int requestCode) {
        INSTANCE.openWith(fragment, SearchSitingListFragment.class, extras, requestCode);
    }

    /** 商机搜索页（extras 带 ExtraKeys.SEARCH_TYPE） */
    public void gotoSearch(Fragment fragment, Bundle extras, int requestCode) {
        openWith(fragment, OpportunitySearchCommonManagerFragment.class, extras, requestCode);
    }

    /** 全局搜索 */
    public void openSearch(Fragment fragment) {
        open(fragment, GlobalSearchManagerFragment.class);
    }

    /** 「资讯」搜索 */
    public void gotoSearch(Fragment fragment) {
        open(fragment, InformationSearchManagerFragment.class);
    }

    /** 按商机的条件找品牌 */
    public static void gotoBrandSearch(Fragment fragment, OpportunityInfoContentBean condition, int requestCode) {
        // The condition bean goes under key_data to the same brand list page that
        // BrandController.gotoMerchantsInfoList opens.
        INSTANCE.openForResult(fragment, NationwideBrandListFragment.class, requestCode, "key_data", condition);
    }

    private void openWith(Fragment fragment, Class<?> page, Bundle extras, int requestCode) {
        // A null extras becomes an empty Bundle. Otherwise a copy is made, so keys added for the
        // page leave the caller's Bundle unchanged.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        // Calls startNormalActivityForResult directly, because the extras arrive as a ready Bundle
        // rather than as key/value pairs.
        startNormalActivityForResult(fragment, page, bundle, requestCode);
    }
}
