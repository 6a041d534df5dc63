package com.xw.merchant.controller;

import com.xw.common.fragment.CityChangeItemFragment;
import android.support.v4.app.Fragment;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import java.util.HashMap;
import java.util.Map;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.fragment.ListFragment;
import com.xw.common.fragment.WebFragment;
import com.xw.common.ui.other.QRCodeFragment;
import com.xw.common.view.EditTextFragment;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.ui.common.MapFragment.LocationInfo;
import com.xw.merchant.view.city.CitySelectFragment;
import com.xw.merchant.view.coupons.InputVertificationCodeFragment;
import com.xw.merchant.view.main.ManagementFragment;
import com.xw.merchant.view.main.NewMainFragment;
import com.xw.merchant.view.main.StaffMainFragment;
import com.xw.merchant.view.service.recruitment.PositionManagementListFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentEditInfoFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentPublishFragment;
import com.xw.merchant.view.service.transferShop.TransferManageFragment;
import com.xw.merchant.view.shop.ScannerFragment;
import com.xw.merchant.view.shop.ShopCertificationFragment;
import com.xw.merchant.view.shop.ShopDynamicListFragment;
import com.xw.merchant.view.shop.ShopEditFragment;
import com.xw.merchant.view.shop.ShopOfficialWebFragment;
import com.xw.merchant.view.shop.ShopPositionFragment;
import com.xw.merchant.view.shop.ShopSelectFragment;
import com.xw.merchant.view.shop.commodity.CommodityDetailFragment;
import com.xw.merchant.view.shop.commodity.CommodityEditFragment;
import com.xw.merchant.view.shop.commodity.SelectSuitShopFragment;
import com.xw.merchant.view.sign.quote.SignSettingReservationFragment;
import com.xw.merchant.viewdata.rating.RatingViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentShopViewData;
import com.xw.merchant.viewdata.shop.CommodityViewData;
import com.xw.merchant.viewdata.shop.ShopCommodityItemViewData;
import com.xw.merchant.viewdata.shop.ShopDetail;
import com.xw.merchant.viewdata.shop.ShopDetailViewData;
import com.xw.merchant.viewdata.shop.ShopItemData;
import com.xw.merchant.viewdata.shop.ShopNewsItem;
import com.xw.merchant.viewdata.shop.ShopNewsViewData;
import com.xw.merchant.viewdata.shop.ShopPositionViewData;
import org.json.JSONArray;

/**
 * Controller -- Shop：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ShopController extends ControllerBase {

    private static final ShopController INSTANCE = new ShopController();

    public static ShopController getInstance() {
        return INSTANCE;
    }

    /** 登记店铺各步骤暂存的值（店名、分类、区域、位置） */
    private final Map<String, Object> mShopValues = new HashMap<String, Object>();

    public void addCategory(String categoryName) {
        request(ActionCode.Shop_Commodity_Add_Category, "shop/add", TryServiceResult.class, "categoryName", categoryName);
    }

    public void addPosition(String inputContent) {
        request(ActionCode.Shop_Position_Add, "shop/add", TryServiceResult.class, "inputContent", inputContent);
    }

    public void applyCertificate(int imageId, String uploadedImagePath, int shopId) {
        request(ActionCode.Shop_applyCertificate, "shop/get", null, "id", imageId, "uploadedImagePath", uploadedImagePath, "shopId", shopId);
    }

    public void chooseCity(Fragment fragment, int requestCode) {
        openForResult(fragment, CityChangeItemFragment.class, requestCode);
    }

    /** 清除登记店铺时暂存的各项 */
    public void clearData() {
        mShopValues.clear();
    }

    public void createShop(Object toParams, Object p1) {
        request(ActionCode.Shop_Create, "shop/add", TryServiceResult.class, "toParams", toParams, "p1", p1);
    }

    public void deleteCategory(Object id) {
        request(ActionCode.Shop_Commodity_Delete_Category, "shop/delete", null, "id", id);
    }

    public void deletePosition(int tag) {
        request(ActionCode.Shop_Position_Delete, "shop/delete", null, "tag", tag);
    }

    public void deleteShop(int shopId) {
        request(ActionCode.Shop_Delete, "shop/delete", null, "id", shopId);
    }

    public void editBusinessHours(Object p0, Object businessHours, Object rEQUEST_BUSINESS_HOURS) {
        request(ActionCode.Shop_Update, "shop/update", null, "p0", p0, "businessHours", businessHours, "rEQUEST_BUSINESS_HOURS", rEQUEST_BUSINESS_HOURS);
    }

    public void editDescribe(ShopEditFragment p0, String content, String p2, String p3, int p4, boolean p5) {
        request(ActionCode.Shop_Update, "shop/update", null, "p0", p0, "content", content, "p2", p2, "p3", p3, "p4", p4, "p5", p5);
    }

    public void getCommodity(int productId) {
        request(ActionCode.Shop_GetCommodity, "shop/get", CommodityViewData.class, "id", productId);
    }

    public District getDistrict() {
        return (District) mShopValues.get("District");
    }

    public Object getDistrictSelection() {
        return mShopValues.get("SHOP_DISTRICT");
    }

    public LocationInfo getLocation() {
        return (LocationInfo) mShopValues.get("Location");
    }

    public void getMyShopNews(int p0) {
        list(ActionCode.ShopNews_GetMyList, "shopnews", false, ShopNewsItem.class, "p0", p0);
    }

    public void getNewsListByCustomer(int customerId) {
        list(ActionCode.ShopNews_GetListByCustomer, "shopnews", false, ShopNewsViewData.class, "customerId", customerId);
    }

    public void getRecruitmentShopList(int selectType, int p1) {
        list(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment, "new", false, RecruitmentShopViewData.class, "selectType", selectType, "p1", p1);
    }

    public void getShop(int shopId, String p1) {
        request(ActionCode.Shop_GetShop, "shop/get", ShopDetail.class, "id", shopId, "p1", p1);
    }

    public void getShopHomeInfo(Object shopId) {
        list(ActionCode.Shop_GetList_For_Home, "shop", false, Object.class, "shopId", shopId);
    }

    public void getShopListForHome(int p0, String p1) {
        list(ActionCode.Shop_GetList_For_Home, "shop", false, Object.class, "p0", p0, "p1", p1);
    }

    public void getShopListForRecruitment(Object p0, Object sHOP_LIST_FOR_RECRUITMENT) {
        list(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment, "new", false, RecruitmentShopViewData.class, "p0", p0, "sHOP_LIST_FOR_RECRUITMENT", sHOP_LIST_FOR_RECRUITMENT);
    }

    public BizCategory getSubCategory() {
        return (BizCategory) mShopValues.get("SubCategory");
    }

    public BizCategory getSuperCategory() {
        return (BizCategory) mShopValues.get("SuperCategory");
    }

    public void getTotalCommodityList(int shopId, int categoryId, int subCategoryId, int pageIndex, int mAX_VALUE) {
        list(ActionCode.Shop_GetToalCommodityList, "shop", false, ShopCommodityItemViewData.class, "shopId", shopId, "categoryId", categoryId, "subCategoryId", subCategoryId, "pageIndex", pageIndex, "mAX_VALUE", mAX_VALUE);
    }

    public Object getValue(String key) {
        return mShopValues.get(key);
    }

    public void goToCertification(Object p0, Object shopId, Object rEQUEST_CERTIFICATION) {
        open(p0, ShopCertificationFragment.class, "shop_id", shopId, "rEQUEST_CERTIFICATION", rEQUEST_CERTIFICATION);
    }

    public void gotoChooseCity(Object p0, int cHOOSE_CITY) {
        openForResult(p0, CitySelectFragment.class, cHOOSE_CITY);
    }

    public void gotoCityPicker(Object p0, int rEQUEST_PICK_CITY) {
        openForResult(p0, CitySelectFragment.class, rEQUEST_PICK_CITY);
    }

    public void gotoCreateShop(Object managementFragment, Object rEQUEST_CREATE_SHOP, Object p2) {
        open(managementFragment, ShopSelectFragment.class, "shop_select_type", rEQUEST_CREATE_SHOP, "p2", p2);
    }

    public void gotoEditCommodity(CommodityDetailFragment commodityDetailFragment, int productId) {
        open(commodityDetailFragment, CommodityEditFragment.class, "productId", productId);
    }

    public void gotoEditText(RecruitmentEditInfoFragment p0, String content, String p2, String p3, int p4, boolean p5) {
        open(p0, EditTextFragment.class, "content", content, "p2", p2, "p3", p3, "p4", p4, "p5", p5);
    }

    public void gotoPositionList(Object employeeListFragment, Object pOSITION_LIST) {
        open(employeeListFragment, PositionManagementListFragment.class, "pOSITION_LIST", pOSITION_LIST);
    }

    public void gotoScan(ManagementFragment p0) {
        open(p0, WebFragment.class);
    }

    public void gotoSelectShop(FragmentActivity activity, int p1) {
        open(activity, ShopSelectFragment.class, "shop_select_type", p1);
    }

    public void gotoShopDynamic(Object activity, Object shopId) {
        open(activity, ShopDynamicListFragment.class, "shop_id", shopId);
    }

    public void gotoWebsite(Object activity, Object shopId) {
        open(activity, WebFragment.class, "shopId", shopId);
    }

    /** 返回：关闭所在页面 */
    public void handleBack(Fragment fragment) {
        fragment.getActivity().finish();
    }

    public void loadCategories() {
        request(ActionCode.Shop_Commodity_Delete_Category, "shop/delete", null);
    }

    public void loadMoreInSaleCommodityList(int shopId, int categoryId, int subCategoryId, int pageIndex) {
        list(ActionCode.Shop_GetInSaleCommodityList_Details, "shop", true, ShopCommodityItemViewData.class, "shopId", shopId, "categoryId", categoryId, "subCategoryId", subCategoryId, "pageIndex", pageIndex);
    }

    public void loadMoreNews(int shopId) {
        list(ActionCode.ShopNews_GetList, "shopnews", true, ShopNewsItem.class, "shopId", shopId);
    }

    public void loadMoreNewsListByCustomer(int customerId) {
        list(ActionCode.ShopNews_GetListByCustomer, "shopnews", true, ShopNewsViewData.class, "customerId", customerId);
    }

    public void loadMorePositions(int p0) {
        request(ActionCode.Shop_Position_Add, "shop/add", TryServiceResult.class, "p0", p0);
    }

    public void loadMoreRatings(int p0) {
        list(ActionCode.Rating_List, "rating", true, RatingViewData.class, "p0", p0);
    }

    public void loadMoreRecruitmentShopList(int selectType) {
        list(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment, "new", true, RecruitmentShopViewData.class, "selectType", selectType);
    }

    public void loadMoreShopList(int selectType) {
        list(ActionCode.Shop_GetList, "shop", true, ShopItemData.class, "selectType", selectType);
    }

    public void loadMoreShopList(int shopId, int userId) {
        list(ActionCode.Shop_GetList, "shop", true, ShopItemData.class, "shopId", shopId, "userId", userId);
    }

    public void loadMoreStaffShopList(int p0, int staffAccountId) {
        list(ActionCode.Shop_GetList, "shop", true, ShopItemData.class, "p0", p0, "staffAccountId", staffAccountId);
    }

    public void loadNews(int shopId) {
        list(ActionCode.ShopNews_GetList, "shopnews", false, ShopNewsItem.class, "shopId", shopId);
    }

    public void loadPositionList(int p0) {
        list(ActionCode.Shop_Position_List, "shop", false, ShopPositionViewData.class, "p0", p0);
    }

    public void loadPositions(int p0) {
        request(ActionCode.Shop_Position_Add, "shop/add", TryServiceResult.class, "p0", p0);
    }

    public void loadRatings(int p0) {
        list(ActionCode.Rating_List, "rating", false, RatingViewData.class, "p0", p0);
    }

    public void loadShopDetail(int shopId) {
        request(ActionCode.Shop_GetShopOfficialWeb, "shop/get", ShopDetailViewData.class, "id", shopId);
    }

    public void loadShopList(int selectType) {
        list(ActionCode.Shop_GetList, "shop", false, ShopItemData.class, "selectType", selectType);
    }

    public void loadShopList(int p0, int fROM_TYPE_RECRUITMENT) {
        list(ActionCode.Shop_GetList, "shop", false, ShopItemData.class, "p0", p0, "fROM_TYPE_RECRUITMENT", fROM_TYPE_RECRUITMENT);
    }

    public void notifyRefreshed(int p0) {
        list(ActionCode.Shop_Position_List, "shop", false, ShopPositionViewData.class, "p0", p0);
    }

    public void openCreateShop(Object p0, Object aDD_SHOP, Object p2) {
        open(p0, ShopPositionFragment.class, "aDD_SHOP", aDD_SHOP, "p2", p2);
    }

    public void openEvaluateList(ShopOfficialWebFragment p0) {
        open(p0, ListFragment.class);
    }

    public void openGoodsList(ShopOfficialWebFragment p0) {
        open(p0, ListFragment.class);
    }

    public void openReservationOrders(FragmentActivity activity) {
        open(activity, SignSettingReservationFragment.class);
    }

    public void openScanner(NewMainFragment p0) {
        open(p0, ScannerFragment.class);
    }

    public void openShopDetail(Object shopSelectFragment, Object id, Object sHOP_DETAIL) {
        open(shopSelectFragment, ShopPositionFragment.class, "id", id, "sHOP_DETAIL", sHOP_DETAIL);
    }

    public void openShopSelect(FragmentActivity activity, int p1) {
        open(activity, SelectSuitShopFragment.class, "p1", p1);
    }

    public void pickCity(Object p0, Object rEQUEST_CITY) {
        request(ActionCode.Shop_Update, "shop/update", null, "p0", p0, "rEQUEST_CITY", rEQUEST_CITY);
    }

    public void putValue(String key, Object value) {
        mShopValues.put(key, value);
    }

    public void queryShopsForRecruitment(Object p0, Object rECRUITMENT_RELEASE) {
        list(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment, "new", false, RecruitmentShopViewData.class, "p0", p0, "rECRUITMENT_RELEASE", rECRUITMENT_RELEASE);
    }

    public void refreshInSaleCommodityList(int shopId, int categoryId, int subCategoryId, int pageIndex) {
        list(ActionCode.Shop_GetInSaleCommodityList_Details, "shop", false, ShopCommodityItemViewData.class, "shopId", shopId, "categoryId", categoryId, "subCategoryId", subCategoryId, "pageIndex", pageIndex);
    }

    public void refreshRecruitmentShopList(int selectType) {
        list(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment, "new", false, RecruitmentShopViewData.class, "selectType", selectType);
    }

    public void refreshShopList(int p0) {
        list(ActionCode.Shop_GetList, "shop", false, ShopItemData.class, "p0", p0);
    }

    public void refreshStaffShopList(int p0, int staffAccountId) {
        list(ActionCode.Shop_GetList, "shop", false, ShopItemData.class, "p0", p0, "staffAccountId", staffAccountId);
    }

    public void removeCommodity(int productId, int p1) {
        request(ActionCode.Shop_RemoveCommodity, "shop/delete", null, "id", productId, "p1", p1);
    }

    public void requestPositionList(int p0) {
        list(ActionCode.Shop_Position_List, "shop", false, ShopPositionViewData.class, "p0", p0);
    }

    public void requestShopList(int shopId, int userId) {
        list(ActionCode.Shop_GetList, "shop", false, ShopItemData.class, "shopId", shopId, "userId", userId);
    }

    public void requestStaffNumber(int tag, String tag2) {
        request(ActionCode.Shop_Position_StaffNumber, "shop/get", TryServiceResult.class, "tag", tag, "tag2", tag2);
    }

    public void restoreShop(int shopId) {
        request(ActionCode.Shop_Restore, "shop/get", null, "id", shopId);
    }

    public void selectCity(Fragment fragment, int requestCode) {
        openForResult(fragment, CityChangeItemFragment.class, requestCode);
    }

    public void selectShop(Object p0, Object rECEIVED_RESUME_REQUEST) {
        list(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment, "new", false, RecruitmentShopViewData.class, "p0", p0, "rECEIVED_RESUME_REQUEST", rECEIVED_RESUME_REQUEST);
    }

    public void setCurrentShop(int pendingShopId) {
        request(ActionCode.Shop_SetCurrentShop, "shop/update", null, "id", pendingShopId);
    }

    public void setDistrict(District value) {
        mShopValues.put("District", value);
    }

    public void setLocation(LocationInfo value) {
        mShopValues.put("Location", value);
    }

    public void setSubCategory(BizCategory value) {
        mShopValues.put("SubCategory", value);
    }

    public void setSuperCategory(BizCategory value) {
        mShopValues.put("SuperCategory", value);
    }

    public void startCityPicker(Object p0, int rEQUEST_SELECT_CITY) {
        openForResult(p0, CitySelectFragment.class, rEQUEST_SELECT_CITY);
    }

    public void startCitySelect(Object p0, int rEQUEST_SELECT_CITY) {
        openForResult(p0, CitySelectFragment.class, rEQUEST_SELECT_CITY);
    }

    public void startCodeVerify(StaffMainFragment p0) {
        open(p0, QRCodeFragment.class);
    }

    public void startEvaluationManage(StaffMainFragment p0) {
        open(p0, TransferManageFragment.class);
    }

    public void startOrderManage(Activity activity) {
        open(activity, TransferManageFragment.class);
    }

    public void startProductManage(StaffMainFragment p0) {
        open(p0, TransferManageFragment.class);
    }

    public void startSelectCity(Object p0, int sELECT_CITY) {
        openForResult(p0, CitySelectFragment.class, sELECT_CITY);
    }

    public void startShopNews(Activity activity, int p1) {
        open(activity, ShopSelectFragment.class, "shop_select_type", p1);
    }

    public void startShopSelect(RecruitmentPublishFragment p0, int p1) {
        open(p0, ShopSelectFragment.class, "shop_select_type", p1);
    }

    public void startSwitchShop(Activity activity, int p1) {
        open(activity, ShopSelectFragment.class, "shop_select_type", p1);
    }

    public void startWebsite(Object activity, Object shopId) {
        open(activity, WebFragment.class, "shopId", shopId);
    }

    public void updateCommoditySaleStatus(int productId, int p1) {
        request(ActionCode.Shop_UpDataCommodity, "shop/update", null, "id", productId, "p1", p1);
    }

    public void updatePhotos(JSONArray jsonArray, int shopId) {
        request(ActionCode.ShopPhotos_Update, "shopphotos/update", null, "jsonArray", jsonArray, "id", shopId);
    }

    public void updateShop(Object shopId, Object content, Object cityId, Object id, Object content2, Object longitude, Object latitude, Object p7) {
        request(ActionCode.Shop_Update, "shop/update", null, "shopId", shopId, "content", content, "cityId", cityId, "id", id, "content2", content2, "longitude", longitude, "latitude", latitude, "p7", p7);
    }
}
