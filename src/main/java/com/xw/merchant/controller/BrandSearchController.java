package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.collection.SitingCollectionListFragment;
import com.xw.merchant.view.collection.TransferCollectionListFragment;
import com.xw.merchant.view.customer.ContactSearchFragment;
import com.xw.merchant.view.example.ExampleTransferAndSitingDetailFragment;
import com.xw.merchant.view.main.ManagementFragment;
import com.xw.merchant.view.main.NewMainFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.service.transferShop.TransferShopHomeFragment;
import com.xw.merchant.view.shop.ShopSelectFragment;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.search.TransferItemData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import org.json.JSONObject;

/**
 * Controller -- BrandSearch：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class BrandSearchController extends ControllerBase {

    private static final BrandSearchController INSTANCE = new BrandSearchController();

    public static BrandSearchController getInstance() {
        return INSTANCE;
    }

    public void addReadRecord(String tag, Object item) {
        mark(tag, item);
    }

    public void gotoFindShopDetail(ExampleTransferAndSitingDetailFragment p0, int oppId, int p2, int p3, int p4) {
        open(p0, ShopSelectFragment.class, "shop_id", oppId, "shop_select_type", p2, "p3", p3, "p4", p4);
    }

    public void gotoRentDetail(Object rentCollectionListFragment, Object infoId, Object p2, Object p3, int rENT_DETAIL) {
        openForResult(rentCollectionListFragment, ResumeDetailFragment.class, rENT_DETAIL, "infoId", infoId, "p2", p2, "p3", p3);
    }

    public void gotoSearch(ManagementFragment p0) {
        open(p0, ContactSearchFragment.class);
    }

    public void gotoSitingDetail(Object sitingCollectionListFragment, Object infoId, Object p2, Object p3, int sITING_DETAIL) {
        openForResult(sitingCollectionListFragment, ExampleTransferAndSitingDetailFragment.class, sITING_DETAIL, "example_Id", infoId, "p2", p2, "p3", p3);
    }

    public void gotoTransferDetail(Object asBaseFragment, Object id, Object p2, Object p3, int tRANSFER_DETAIL) {
        openForResult(asBaseFragment, ExampleTransferAndSitingDetailFragment.class, tRANSFER_DETAIL, "example_Id", id, "p2", p2, "p3", p3);
    }

    public void gotoTransferList(Object p0, Object bundle, int tRANSFER_LIST) {
        openForResult(p0, TransferCollectionListFragment.class, tRANSFER_LIST, "bundle", bundle);
    }

    public void gotoTransferShopDetail(ExampleTransferAndSitingDetailFragment p0, int oppId, int p2, int p3, int p4) {
        open(p0, TransferShopHomeFragment.class, "id", oppId, "service_action", p2, "opportunity_Id", p3, "p4", p4);
    }

    public boolean hasReadRecord(String tag, Object item) {
        return isMarked(tag, item);
    }

    public boolean hasRecord(String tag, Object item) {
        return isMarked(tag, item);
    }

    public boolean isRead(String tag, Object item) {
        return isMarked(tag, item);
    }

    public boolean isSelected(String tag, Object item) {
        return isMarked(tag, item);
    }

    public boolean isSitingRead(String tag, Object item) {
        return isMarked(tag, item);
    }

    public boolean isTransferRead(String tag, Object item) {
        return isMarked(tag, item);
    }

    public boolean isViewed(String tag, Object item) {
        return isMarked(tag, item);
    }

    public void loadMoreBrand(String keyword) {
        list(ActionCode.Global_Search_Brand, "global", true, Object.class, "keyword", keyword);
    }

    public void loadMoreNews(String keyword) {
        list(ActionCode.Global_Search_News, "global", true, NewsInfoData.class, "keyword", keyword);
    }

    public void loadMoreRent(int cityId, String keyword) {
        list(ActionCode.Global_Search_Rent, "global", true, TransferItemData.class, "cityId", cityId, "keyword", keyword);
    }

    public void loadMoreTransfer(JSONObject toJSONObject) {
        list(ActionCode.Search_Transfer, "search", true, TransferItemData.class, "toJSONObject", toJSONObject);
    }

    public void markRentRead(String tag, Object item) {
        mark(tag, item);
    }

    public void markSelected(String tag, Object item) {
        mark(tag, item);
    }

    public void markSitingRead(String tag, Object item) {
        mark(tag, item);
    }

    public void markTransferRead(String tag, Object item) {
        mark(tag, item);
    }

    public void markViewed(String tag, Object item) {
        mark(tag, item);
    }

    public void openDetail(Object p0, Object opportunityId, Object p2, Object p3, int oPPORTUNITY_DETAIL) {
        openForResult(p0, ResumeDetailFragment.class, oPPORTUNITY_DETAIL, "opportunityId", opportunityId, "p2", p2, "p3", p3);
    }

    public void openRentDetail(Object activity, Object id, Object p2, Object p3, Object rEQUEST_RENT_DETAIL) {
        open(activity, ResumeDetailFragment.class, "id", id, "p2", p2, "p3", p3, "rEQUEST_RENT_DETAIL", rEQUEST_RENT_DETAIL);
    }

    public void openSearch(NewMainFragment newMainFragment) {
        open(newMainFragment, ContactSearchFragment.class);
    }

    public void openSitingDetail(Object buyListFragment, Object opportunityId, Object p2, Object p3, Object rEQUEST_BUY_DETAIL) {
        open(buyListFragment, ExampleTransferAndSitingDetailFragment.class, "example_Id", opportunityId, "p2", p2, "p3", p3, "rEQUEST_BUY_DETAIL", rEQUEST_BUY_DETAIL);
    }

    public void openSitingList(Object p0, Object bundle, int rEQUEST_SITING_LIST) {
        openForResult(p0, SitingCollectionListFragment.class, rEQUEST_SITING_LIST, "bundle", bundle);
    }

    public void openTransferDetail(Object buyListFragment, Object opportunityId, Object p2, Object p3, Object rEQUEST_BUY_DETAIL) {
        open(buyListFragment, ExampleTransferAndSitingDetailFragment.class, "example_Id", opportunityId, "p2", p2, "p3", p3, "rEQUEST_BUY_DETAIL", rEQUEST_BUY_DETAIL);
    }

    public void openTransferList(Object p0, Object bundle, int rEQUEST_TRANSFER_LIST) {
        openForResult(p0, TransferCollectionListFragment.class, rEQUEST_TRANSFER_LIST, "bundle", bundle);
    }

    public void openTransferShopDetail(Object p0, Object opportunityId, Object p2, Object p3, int oPPORTUNITY_DETAIL) {
        openForResult(p0, TransferShopHomeFragment.class, oPPORTUNITY_DETAIL, "opportunity_Id", opportunityId, "p2", p2, "p3", p3);
    }

    public void putData(String tag, Object item) {
        mark(tag, item);
    }

    public void requestHotInformation(int cityId, String keyword) {
        list(ActionCode.Global_Search_Hot_Information, "global", false, TransferInfoData.class, "cityId", cityId, "keyword", keyword);
    }

    public void searchBrand(String keyword) {
        list(ActionCode.Global_Search_Brand, "global", false, Object.class, "keyword", keyword);
    }

    public void searchMoreNews(String keyword) {
        list(ActionCode.Global_Search_News, "global", true, NewsInfoData.class, "keyword", keyword);
    }

    public void searchMoreTransfer(int searchScope, String keyword) {
        list(ActionCode.Global_Search_Transfer, "global", true, TransferItemData.class, "searchScope", searchScope, "keyword", keyword);
    }

    public void searchNews(String keyword) {
        list(ActionCode.Global_Search_News, "global", false, NewsInfoData.class, "keyword", keyword);
    }

    public void searchRent(int cityId, String keyword) {
        list(ActionCode.Global_Search_Rent, "global", false, TransferItemData.class, "cityId", cityId, "keyword", keyword);
    }

    public void searchSiting(JSONObject toJSONObject) {
        request(ActionCode.Search_Siting, "search/get", null, "toJSONObject", toJSONObject);
    }

    public void searchSitingMore(JSONObject toJSONObject) {
        request(ActionCode.Search_Siting, "search/get", null, "toJSONObject", toJSONObject);
    }

    public void searchTransfer(JSONObject toJSONObject) {
        list(ActionCode.Global_Search_Transfer, "global", false, TransferItemData.class, "toJSONObject", toJSONObject);
    }

    public void searchTransfer(int searchScope, String keyword) {
        list(ActionCode.Global_Search_Transfer, "global", false, TransferItemData.class, "searchScope", searchScope, "keyword", keyword);
    }

    public void select(String tag, Object item) {
        mark(tag, item);
    }

    public void startSitingDetail(Object staffMainFragment, Object id, Object p2, Object p3, int sITING_DETAIL) {
        openForResult(staffMainFragment, ExampleTransferAndSitingDetailFragment.class, sITING_DETAIL, "example_Id", id, "p2", p2, "p3", p3);
    }

    public void startSitingList(Object p0, Object bundle, int sITING_LIST) {
        openForResult(p0, SitingCollectionListFragment.class, sITING_LIST, "bundle", bundle);
    }

    public void startTransferDetail(Object staffMainFragment, Object id, Object p2, Object p3, int tRANSFER_DETAIL) {
        openForResult(staffMainFragment, ExampleTransferAndSitingDetailFragment.class, tRANSFER_DETAIL, "example_Id", id, "p2", p2, "p3", p3);
    }

    public void startTransferList(Object p0, Object bundle, int tRANSFER_LIST) {
        openForResult(p0, TransferCollectionListFragment.class, tRANSFER_LIST, "bundle", bundle);
    }
}
