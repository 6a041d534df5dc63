/*
 * Sends commodity and commodity-category requests and opens the pages used while editing a
 * commodity. Add and update pass the commodity JSONObject under FIELDS, so its keys become
 * top-level request parameters beside the explicit ones. Both list methods use the same action,
 * and the base class keeps one page counter per combination of categoryId, state and orderBy.
 * loadMoreCommodityList therefore continues from the last successful page with the same filters.
 * Page openers use fixed request codes, so the calling fragment must handle those codes in
 * onActivityResult.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.bean.DateTimeBean;
import com.xw.common.constant.ExtraKeys;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean.SpecificationsItem;
import com.xw.merchant.protocolbean.shop.ShopCommodityListItemBean;
import com.xw.merchant.view.publish.EditDescFragment;
import com.xw.merchant.view.shop.commodity.CommodityCategoryFragment;
import com.xw.merchant.view.shop.commodity.CommodityDetailFragment;
import com.xw.merchant.view.shop.commodity.CommodityEditFragment;
import com.xw.merchant.view.shop.commodity.EditOnSaleTaskFragment;
import com.xw.merchant.view.shop.commodity.SelectSuitShopFragment;
import com.xw.merchant.view.shop.commodity.SpecificationEditMainFragment;
import com.xw.merchant.viewdata.shop.CommodityCategory;
import com.xw.merchant.viewdata.shop.CommodityViewData;
import com.xw.merchant.viewdata.shop.ShopCommodityItemViewData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Controller -- 商品：商品（commodity 记录）的新增、修改、详情与列表，商品分类（commoditycategory 记录），及编辑商品时的各选择页
 */
public class CommodityController extends ControllerBase {

    private static final CommodityController INSTANCE = new CommodityController();

    public static CommodityController getInstance() {
        return INSTANCE;
    }

    /** 新增商品：商品字段、规格、适用的店铺 */
    public void addCommodity(JSONObject commodity, JSONArray specifications, JSONArray shopIds) {
        // The commodity's keys are expanded first and "specifications" and "shopIds" are put after
        // them. Any same-named keys inside the JSONObject are therefore overwritten by the two
        // arrays.
        request(ActionCode.Shop_AddCommodity, "commodity/add", null, FIELDS, commodity, "specifications", specifications,
                "shopIds", shopIds);
    }

    public void updateCommodity(int productId, JSONObject commodity) {
        // "id" is put after the expanded commodity fields, so it replaces any "id" the JSONObject
        // carries.
        request(ActionCode.Shop_UpDataCommodity, "commodity/update", null, FIELDS, commodity, "id", productId);
    }

    public void getCommodity(int productId) {
        // The response record is first parsed into a ShopCommodityBean, then filled into a
        // CommodityViewData.
        request(ActionCode.Shop_GetCommodity, "commodity/get", CommodityViewData.class, ShopCommodityBean.class,
                "id", productId);
    }

    /** 商品列表：categoryId（-1 全部）、上下架状态（商品的 salesin，0 全部）、排序；页由控制器计（pageIndex 不用） */
    public void requestCommodityList(int pageIndex, int categoryId, int state, int orderBy) {
        // The pageIndex argument is never sent; the base list helper supplies pageIndex 1 and
        // pageSize 20. Example: after pages 1 and 2 have succeeded with categoryId -1, state 0 and
        // the same orderBy, the load-more call sends pageIndex 3. Changing any filter starts a
        // separate counter.
        list(ActionCode.Shop_GetInSaleCommodityList_Details, "commodity", false, ShopCommodityItemViewData.class,
                ShopCommodityListItemBean.class, "mine", true, "categoryId", categoryId, "salesin", state, "orderBy", orderBy);
    }

    public void loadMoreCommodityList(int pageIndex, int categoryId, int state, int orderBy) {
        // If no page has yet succeeded for these exact filters, this sends page 1 rather than
        // failing.
        list(ActionCode.Shop_GetInSaleCommodityList_Details, "commodity", true, ShopCommodityItemViewData.class,
                ShopCommodityListItemBean.class, "mine", true, "categoryId", categoryId, "salesin", state, "orderBy", orderBy);
    }

    /** 我的商品分类 */
    public void requestCategories() {
        // This fetches only the first page, at most 20 categories, parsed directly into
        // CommodityCategory rows.
        list(ActionCode.Shop_Commodity_get_Category, "commoditycategory", false, CommodityCategory.class, "mine", true);
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 新增（productId 为 0）或修改商品 */
    public void gotoAddCommodity(Fragment fragment, int productId) {
        // The result always returns under RequestCode.COMMODITY_EDIT, whichever fragment opens the
        // page.
        openForResult(fragment, CommodityEditFragment.class, RequestCode.COMMODITY_EDIT, "productId", productId);
    }

    public void gotoCommodityDetails(Fragment fragment, int requestCode, int productId) {
        openForResult(fragment, CommodityDetailFragment.class, requestCode, "productId", productId);
    }

    /** 选择分类（返回 id、name） */
    public void gotoCategorySelect(Fragment fragment, int categoryId) {
        // The currently chosen category travels under the extra key "commodity_type".
        openForResult(fragment, CommodityCategoryFragment.class, RequestCode.SELECT_CATEGORY, "commodity_type", categoryId);
    }

    /** 上下架时间 */
    public void gotoSaleTask(Fragment fragment, DateTimeBean onSaleTime, DateTimeBean notOnSaleTime) {
        openForResult(fragment, EditOnSaleTaskFragment.class, ExtraKeys.REQUEST_CODE_SALE_TASK, "on_sale_time", onSaleTime,
                "not_on_sale_time", notOnSaleTime);
    }

    /** 适用的店铺 */
    public void gotoShopSelect(Fragment fragment, ArrayList<Integer> shopIds) {
        // bundle() decides how the list is stored by looking at its first element. A non-empty
        // list of Integer goes in as an integer ArrayList; an empty list falls through to
        // putSerializable.
        openForResult(fragment, SelectSuitShopFragment.class, ExtraKeys.REQUEST_CODE_SELECT_SHOP, "shop_id", shopIds);
    }

    public void gotoDescEdit(Fragment fragment, String content) {
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_CODE_EDIT_DESC, "desc", content);
    }

    /** 规格 */
    public void gotoSpecificationsEdit(Fragment fragment, ArrayList<SpecificationsItem> specifications) {
        // The list is stored as a parcelable ArrayList only if its first item is Parcelable;
        // otherwise, and when the list is empty, it is stored as Serializable.
        openForResult(fragment, SpecificationEditMainFragment.class, ExtraKeys.REQUEST_CODE_SPECIFICATIONS,
                "key_data", specifications);
    }
}
