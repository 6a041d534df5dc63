package com.xw.merchant.controller;

import java.util.List;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean.SpecificationsItem;
import com.xw.merchant.view.employee.EmployeeAddFragment;
import com.xw.merchant.view.publish.EditDescFragment;
import com.xw.merchant.view.shop.ShopEditFragment;
import com.xw.merchant.view.shop.ShopSelectFragment;
import com.xw.merchant.view.shop.commodity.CommodityEditFragment;
import com.xw.merchant.view.shop.commodity.CommodityMainFragment;
import com.xw.merchant.view.shop.commodity.EditOnSaleTaskFragment;
import com.xw.merchant.view.sign.SignDetailsFragment;
import com.xw.merchant.viewdata.shop.CommodityViewData;
import com.xw.merchant.viewdata.shop.ShopCommodityItemViewData;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Controller -- Commodity：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class CommodityController extends ControllerBase {

    private static final CommodityController INSTANCE = new CommodityController();

    public static CommodityController getInstance() {
        return INSTANCE;
    }

    public void addCommodity(JSONObject toJson, JSONArray specificationsArray, JSONArray shopIdsArray) {
        request(ActionCode.Shop_AddCommodity, "shop/add", null, "toJson", toJson, "specificationsArray", specificationsArray, "shopIdsArray", shopIdsArray);
    }

    public void getCommodity(int productId) {
        request(ActionCode.Shop_GetCommodity, "shop/get", CommodityViewData.class, "id", productId);
    }

    public void gotoAddCommodity(CommodityMainFragment p0, int p1) {
        open(p0, EmployeeAddFragment.class, "message_type", p1);
    }

    public void gotoCategorySelect(CommodityEditFragment p0, int id) {
        open(p0, ShopSelectFragment.class, "shop_id", id);
    }

    public void gotoCommodityDetails(Object commodityMainFragment, Object cOMMODITY_DETAILS, Object id) {
        open(commodityMainFragment, SignDetailsFragment.class, "cOMMODITY_DETAILS", cOMMODITY_DETAILS, "contract_id", id);
    }

    public void gotoDescEdit(CommodityEditFragment p0, String content) {
        open(p0, EditDescFragment.class, "tag", content);
    }

    public void gotoSaleTask(Object p0, Object onSaleTime, Object notOnSaleTime) {
        open(p0, EditOnSaleTaskFragment.class, "on_sale_time", onSaleTime, "not_on_sale_time", notOnSaleTime);
    }

    public void gotoShopSelect(CommodityEditFragment p0, ArrayList<Integer> shopIds) {
        open(p0, ShopSelectFragment.class, "shopIds", shopIds);
    }

    public void gotoSpecificationsEdit(CommodityEditFragment p0, ArrayList<SpecificationsItem> specifications) {
        open(p0, ShopEditFragment.class, "specifications", specifications);
    }

    public void loadMoreCommodityList(int pageIndex, int typeCode, int stateCode, int orderCode) {
        list(ActionCode.Shop_GetInSaleCommodityList_Details, "shop", true, ShopCommodityItemViewData.class, "pageIndex", pageIndex, "typeCode", typeCode, "stateCode", stateCode, "orderCode", orderCode);
    }

    public void requestCategories() {
        list(ActionCode.Shop_GetInSaleCommodityList_Details, "shop", false, ShopCommodityItemViewData.class);
    }

    public void requestCommodityList(int pageIndex, int typeCode, int stateCode, int orderCode) {
        list(ActionCode.Shop_GetInSaleCommodityList_Details, "shop", false, ShopCommodityItemViewData.class, "pageIndex", pageIndex, "typeCode", typeCode, "stateCode", stateCode, "orderCode", orderCode);
    }

    public void updateCommodity(int productId, JSONObject toJson) {
        request(ActionCode.Shop_AddCommodity, "shop/add", null, "productId", productId, "toJson", toJson);
    }
}
