/*
 * Serves as the single entry point for what the merchant does with shops. Most methods turn their
 * arguments into one request or list call on the base controller, tagged with an action code that
 * listening screens claim. The page methods open fragments with bundle arguments. A few flows
 * chain two calls through a Then callback (creating a shop, setting the current shop, deleting a
 * position), and these update the current account from AccountController as they go. Two maps keep
 * state across calls: the values entered during the shop registration steps, and the from_type
 * last chosen for each recruitment selection mode, which is reused when that list is refreshed or
 * extended.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.ShopStatus;
import com.xw.common.request.RequestManager;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.MerchantConstants;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.protocolbean.rating.RatingListItemBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentShopBean;
import com.xw.merchant.protocolbean.shop.ShopBean;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean;
import com.xw.merchant.protocolbean.shop.ShopCommodityListItemBean;
import com.xw.merchant.protocolbean.shop.ShopItemBean;
import com.xw.merchant.protocolbean.service.ShopNewsItemBean;
import com.xw.merchant.protocolbean.shop.ShopOfficialWebBean;
import com.xw.merchant.protocolbean.shop.ShopPositionListItemBean;
import com.xw.merchant.ui.common.MapFragment.LocationInfo;
import com.xw.merchant.view.city.CitySelectFragment;
import com.xw.merchant.view.order.AccountAndOrderListManagerFragment;
import com.xw.merchant.view.order.OrderListFragment;
import com.xw.merchant.view.publish.EditDescFragment;
import com.xw.merchant.view.shop.ScannerFragment;
import com.xw.merchant.view.shop.ShopAddHalfFragment;
import com.xw.merchant.view.shop.ShopCertificationFragment;
import com.xw.merchant.view.shop.ShopDetailsFragment;
import com.xw.merchant.view.shop.ShopDynamicListFragment;
import com.xw.merchant.view.shop.ShopEvaluationListFragment;
import com.xw.merchant.view.shop.ShopOfficialWebFragment;
import com.xw.merchant.view.shop.ShopPositionFragment;
import com.xw.merchant.view.shop.ShopSelectBusinessHoursFragment;
import com.xw.merchant.view.shop.ShopSelectForEmployeeFragment;
import com.xw.merchant.view.shop.ShopSelectForRecruimentFragment;
import com.xw.merchant.view.shop.ShopSelectFragment;
import com.xw.merchant.view.shop.commodity.CommodityEditFragment;
import com.xw.merchant.view.shop.commodity.CommodityMainFragment;
import com.xw.merchant.viewdata.rating.RatingViewData;
import com.xw.merchant.viewdata.recruitment.RecruitmentShopViewData;
import com.xw.merchant.viewdata.shop.BusinessHours;
import com.xw.merchant.viewdata.shop.CommodityViewData;
import com.xw.merchant.viewdata.shop.CommodityCategory;
import com.xw.merchant.viewdata.shop.ShopCommodityItemViewData;
import com.xw.merchant.viewdata.shop.ShopDetail;
import com.xw.merchant.viewdata.shop.ShopDetailViewData;
import com.xw.merchant.viewdata.shop.ShopItemData;
import com.xw.merchant.viewdata.shop.ShopNewsViewData;
import com.xw.merchant.viewdata.shop.ShopPositionViewData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller -- 店铺：本商户的店铺（shop 记录：name 与 shopName 同为店名，status 为认证状态 ShopStatus，
 * isDel 1 / deleted true 为已删除可找回），当前店铺，店铺官网（website 组合应答），店铺照片与认证；
 * 店内职位（shopposition 记录：positionName；员工的 positionId 指向它）；商品（commodity）与商品分类
 * （commoditycategory）；店铺动态（shopnews）；评价（rating）；招聘用的店铺列表；登记店铺各步骤暂存的值；
 * 及店铺、城市选择等页面。shop_select_type、from_type、tag 只随结果带回，界面据此认领。
 */
public class ShopController extends ControllerBase {

    /** 店内职位被删除后员工的职位 */
    private static final String DEFAULT_POSITION = "普通职员";

    /** 商品上架状态 */
    private static final int ON_SALE = 1;

    /**
     * Created eagerly and shared by every screen, so the registration values and recruitment
     * from_type map are shared too.
     */
    private static final ShopController INSTANCE = new ShopController();

    public static ShopController getInstance() {
        return INSTANCE;
    }

    /** 登记店铺各步骤暂存的值（店名、分类、区域、位置） */
    private final Map<String, Object> mShopValues = new HashMap<String, Object>();

    /** 招聘选店页：各选择方式最近一次请求的 from_type（刷新、加载更多时随结果带回） */
    private final Map<Integer, Integer> mRecruitmentFrom = new HashMap<Integer, Integer>();

    /**
     * Looked up again on each call, so callbacks that use it see whichever account is current when
     * the reply arrives, not when the request was sent.
     */
    private static AccountData account() {
        return AccountController.getInstance().getCurrentAccount();
    }

    // ------------------------------ 店铺列表 ------------------------------ //

    /**
     * 店铺列表（ShopSelectFragment）：selectType 0、1 为选当前店铺（只列未删除的），2 为管理（全部）；
     * shop_select_type 随结果带回
     */
    public void loadShopList(int selectType) {
        // For selectType 2 the deleted filter is null, so deleted shops are not excluded; 0, 1 and
        // any other value send deleted false. Example: loadShopList(2) also lists shops that can
        // be restored, while loadShopList(1) does not.
        list(ActionCode.Shop_GetList, "shop", false, ShopItemData.class, ShopItemBean.class, "mine", true,
                "deleted", selectType == 2 ? null : false, "shop_select_type", echo(selectType));
    }

    public void loadMoreShopList(int selectType) {
        // Same query with the more flag set, so it must get the same selectType as the first page
        // or the deleted filter changes between pages.
        list(ActionCode.Shop_GetList, "shop", true, ShopItemData.class, ShopItemBean.class, "mine", true,
                "deleted", selectType == 2 ? null : false, "shop_select_type", echo(selectType));
    }

    /** 给员工分配权限时选店（staffAccountId 为员工） */
    public void refreshStaffShopList(int selectType, int staffAccountId) {
        // Deleted shops are filtered out whatever selectType is. selectType and staffAccountId are
        // wrapped in echo, so they travel back with the result rather than narrowing the query.
        list(ActionCode.Shop_GetList, "shop", false, ShopItemData.class, ShopItemBean.class, "mine", true,
                "deleted", false, "shop_select_type", echo(selectType), "staffAccountId", echo(staffAccountId));
    }

    public void loadMoreStaffShopList(int selectType, int staffAccountId) {
        list(ActionCode.Shop_GetList, "shop", true, ShopItemData.class, ShopItemBean.class, "mine", true,
                "deleted", false, "shop_select_type", echo(selectType), "staffAccountId", echo(staffAccountId));
    }

    /** 优惠适用的店铺：shopId 为已选的店铺，userId 为商户（不登录时 -1） */
    public void requestShopList(int shopId, Object userId) {
        // Both ids are echoed, so the query itself is the same as any non-deleted list; the ids
        // only come back with the result.
        list(ActionCode.Shop_GetList, "shop", false, ShopItemData.class, ShopItemBean.class, "mine", true,
                "deleted", false, "shopId", echo(shopId), "userId", echo(userId));
    }

    /** 商品适用的店铺（commodityId 为商品） */
    public void loadMoreShopList(int commodityId, Object userId) {
        // Overloads loadMoreShopList(int) by its Object second parameter; a call with two ints
        // autoboxes the second value and lands here, not on the one-argument form.
        list(ActionCode.Shop_GetList, "shop", true, ShopItemData.class, ShopItemBean.class, "mine", true,
                "deleted", false, "commodityId", echo(commodityId), "userId", echo(userId));
    }

    /**
     * 两处界面以同样的参数形式调用：选择商品适用的店铺（commodityId、userId，结果为 Shop_GetList），
     * 发布招聘时查询有无店铺（0、from_type，结果为招聘的店铺列表）。两个结果都发出，各由注册了该动作的界面认领。
     */
    public void loadShopList(int commodityIdOrShopId, Object userIdOrFromType) {
        // The shop list is always sent; the recruitment list follows only when the second argument
        // is an Integer. Example: loadShopList(0, 7) sends the shop list echoing commodityId 0 and
        // userId 7, then a recruitment list with shopId 0 and from_type 7. A String or Long second
        // argument triggers only the first list.
        list(ActionCode.Shop_GetList, "shop", false, ShopItemData.class, ShopItemBean.class, "mine", true,
                "deleted", false, "commodityId", echo(commodityIdOrShopId), "userId", echo(userIdOrFromType));
        if (userIdOrFromType instanceof Integer) {
            recruitmentShops(false, commodityIdOrShopId, (Integer) userIdOrFromType);
        }
    }

    /** 管理首页：取本商户的店铺存入当前账号（selectType 1 只取未删除的），再通知界面 */
    public void getShopListForHome(final int selectType, final String tag) {
        // Captured now, so the shops are stored on the account that was current when the request
        // went out, even if the current account changes before the reply.
        final AccountData account = account();
        // Asks for page 1 with a page size of 100, and reads the reply's list field as a raw List
        // whose items are converted one at a time with bean.
        requestThen(ActionCode.Shop_GetList_For_Home, "shop/list", "list", List.class, new Then() {
            @Override
            public void done(Object data) {
                List<ShopItemBean> shops = new ArrayList<ShopItemBean>();
                for (Object item : (List<?>) data) {
                    shops.add(bean(item, ShopItemBean.class));
                }
                // Only the non-deleted list (selectType 1) replaces the account's shops. Other
                // types just notify, so a list that includes deleted shops never overwrites the
                // account's shop list.
                if (selectType == 1) {
                    account.setShops(shops);
                }
                // The broadcast carries no data, only selectType and tag, so a screen that needs
                // the shops must read them from the account, which is filled only for type 1.
                broadcastSuccess(ActionCode.Shop_GetList_For_Home, null,
                        bundle("shop_select_type", selectType, TAG, tag));
            }
        }, "mine", true, "deleted", selectType == 1 ? false : null, "pageIndex", 1, "pageSize", 100);
    }

    /** 管理首页：重新取当前店铺的资料 */
    public void getShopHomeInfo(int shopId) {
        // Delegates entirely to ManageController, so the result is whatever that controller
        // broadcasts, not a Shop_ action.
        ManageController.getInstance().getDisplayInfo(shopId);
    }

    // ------------------------------ 招聘用的店铺 ------------------------------ //

    /** 本商户的店铺（招聘）：from_type 随结果带回 */
    private void recruitmentShops(boolean more, int shopId, int fromType) {
        // Used by every recruitment entry point. The more flag chooses the next page over the
        // first. shopId is sent as a filter, and only from_type is echoed.
        list(ActionCode.New_Recruitment_Shop_List_Select_For_Recruitment, "shop", more, RecruitmentShopViewData.class,
                RecruitmentShopBean.class, "mine", true, "deleted", false, "shopId", shopId, "from_type", echo(fromType));
    }

    /** 招聘选店页（selectType 为选择方式） */
    public void getRecruitmentShopList(int selectType, int fromType) {
        // Remembered per selectType because the later refresh and load-more calls take only the
        // selectType and must resend the same from_type.
        mRecruitmentFrom.put(selectType, fromType);
        recruitmentShops(false, 0, fromType);
    }

    public void refreshRecruitmentShopList(int selectType) {
        recruitmentShops(false, 0, fromOf(selectType));
    }

    public void loadMoreRecruitmentShopList(int selectType) {
        recruitmentShops(true, 0, fromOf(selectType));
    }

    private int fromOf(int selectType) {
        // A selectType never passed to getRecruitmentShopList falls back to 0. Example: after
        // getRecruitmentShopList(1, 5), loadMoreRecruitmentShopList(1) sends from_type 5, while
        // loadMoreRecruitmentShopList(2) sends 0.
        Integer from = mRecruitmentFrom.get(selectType);
        return from != null ? from : 0;
    }

    /** 招聘各入口先查有无店铺：fromType 为入口（请求码），随结果带回 */
    public void getShopListForRecruitment(int shopId, int fromType) {
        // Does not record fromType in mRecruitmentFrom, so these checks leave later refreshes of
        // the selection page unchanged.
        recruitmentShops(false, shopId, fromType);
    }

    // ------------------------------ 店铺 ------------------------------ //

    /** 店铺资料（tag 随结果带回）；shopId 为 0 时是新店铺，直接回一个空的 */
    public void getShop(int shopId, String tag) {
        // Any id of 0 or below, negatives included, skips the request. The empty ShopDetail is
        // broadcast at once under the same action code, so the screen receives it just as it would
        // a fetched shop.
        if (shopId <= 0) {
            broadcastSuccess(ActionCode.Shop_GetShop, new ShopDetail(), bundle(TAG, tag, "shop_id", shopId));
            return;
        }
        request(ActionCode.Shop_GetShop, "shop/get", ShopDetail.class, ShopBean.class, "id", shopId, TAG, tag);
    }

    /** 新建店铺（params 为 ShopDetail 的参数）；changeCurrentShop 或还没有当前店铺时设为当前店铺。结果为店铺 id */
    public void createShop(JSONObject params, final boolean changeCurrentShop) {
        // The reply's id field is read as a TryServiceResult whose value is the new shop id.
        // Besides the fields in params, the request sends shopName copied from params' name, the
        // Created status, and both delete flags cleared.
        requestThen(ActionCode.Shop_Create, "shop/add", "id", TryServiceResult.class, new Then() {
            @Override
            public void done(Object data) {
                TryServiceResult created = (TryServiceResult) data;
                // A first shop becomes current even when changeCurrentShop is false, because a
                // shop id of 0 means the account has none. Example: a merchant with shopId 0 who
                // creates shop 42 ends with shopId 42 locally and on the account record.
                if (changeCurrentShop || account().getShopId() == 0) {
                    account().setShopId(created.getValue());
                    // Keeps the server's account record on the same shop id just set locally.
                    request(null, "account/update", null, "shopId", created.getValue());
                }
                broadcastSuccess(ActionCode.Shop_Create, created, bundle("shop_id", created.getValue()));
            }
        }, FIELDS, params, "shopName", params.optString("name"), "status", ShopStatus.Created.getCode(), "isDel", 0,
                "deleted", false);
    }

    /** 修改店铺：人均消费以分计，营业时间为当天的分钟数，星期 1-7 */
    public void updateShop(int shopId, String name, int cityId, int industryId, String address, double longitude,
            double latitude, int districtId, String telephone, String speciality, String introduction, boolean wifi,
            boolean parking, boolean cardPay, boolean canBook, BigDecimal perConsumption, Integer startTime,
            Integer endTime, Integer startWeek, Integer endWeek) {
        // A fresh ShopDetail is filled only to reuse its toParams conversion. perConsumption is
        // never set on it and goes as its own parameter, and shopName repeats name because the
        // record keeps both.
        ShopDetail shop = new ShopDetail();
        shop.setName(name);
        shop.setCityId(cityId);
        shop.setCategoryId(industryId);
        shop.setAddress(address);
        shop.setLongitude(longitude);
        shop.setLatitude(latitude);
        shop.setDistrictId(districtId);
        shop.setPhone(telephone);
        shop.setFeatures(speciality);
        shop.setDescribe(introduction);
        shop.setWifi(wifi);
        shop.setParking(parking);
        shop.setCard(cardPay);
        shop.setReservation(canBook);
        shop.setStartTime(startTime);
        shop.setEndTime(endTime);
        shop.setStartWeek(startWeek);
        shop.setEndWeek(endWeek);
        request(ActionCode.Shop_Update, "shop/update", null, FIELDS, shop.toParams(), "shopName", name,
                "perConsumption", perConsumption, "id", shopId, "mine", true);
    }

    /** 店铺照片（fileIds 为上传所得的文件 id） */
    public void updatePhotos(JSONArray fileIds, int shopId) {
        // Each file id becomes an ordered map of fileId and a url built from the current base URL.
        // Example: id 12 gives the base URL followed by /file/12. An empty array sends an empty
        // photo list.
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < fileIds.length(); i++) {
            Map<String, Object> photo = new LinkedHashMap<String, Object>();
            photo.put("fileId", fileIds.opt(i));
            photo.put("url", RequestManager.getInstance().getBaseUrl() + "/file/" + fileIds.opt(i));
            photos.add(photo);
        }
        request(ActionCode.ShopPhotos_Update, "shop/update", null, "photos", photos, "id", shopId, "mine", true);
    }

    /** 删除店铺（可找回）；shop_id 随结果带回 */
    public void deleteShop(int shopId) {
        // isDel and deleted are set together (1 and true here, 0 and false in restoreShop) and
        // should stay paired, since the list queries in this class filter on deleted while the
        // record also carries isDel.
        request(ActionCode.Shop_Delete, "shop/update", null, "id", shopId, "isDel", 1, "deleted", true, "mine", true,
                "shop_id", echo(shopId));
    }

    /** 找回删除的店铺 */
    public void restoreShop(int shopId) {
        request(ActionCode.Shop_Restore, "shop/update", null, "id", shopId, "isDel", 0, "deleted", false, "mine", true,
                "shop_id", echo(shopId));
    }

    /** 设为当前店铺（界面已改了本地账号的店铺id）：取该店铺的资料存入当前账号，再记到账号上 */
    public void setCurrentShop(final int shopId) {
        // The local shop id changes before any request, so the account already points at the new
        // shop while its details load. The stored shop bean and the server's account record follow
        // only after the fetch returns.
        account().setShopId(shopId);
        requestThen(ActionCode.Shop_SetCurrentShop, "shop/get", null, ShopBean.class, new Then() {
            @Override
            public void done(Object data) {
                account().setShop((ShopBean) data);
                // Sent only after the shop bean is stored, so anything reacting to this update
                // finds the new shop already on the account.
                request(ActionCode.Shop_SetCurrentShop, "account/update", null, "shopId", shopId);
            }
        }, "id", shopId, "mine", true);
    }

    /** 申请认证：营业执照（上传所得的文件 id 与地址）与备注 */
    public void applyCertificate(int licenseFileId, String licenseUrl, String remark, int shopId) {
        Map<String, Object> license = new LinkedHashMap<String, Object>();
        // The file id is sent as a string, unlike the numeric ids elsewhere, and the status moves
        // to Certificating in the same update.
        license.put("fileId", String.valueOf(licenseFileId));
        license.put("url", licenseUrl);
        request(ActionCode.Shop_applyCertificate, "shop/update", null, "license", license, "remark", remark,
                "status", ShopStatus.Certificating.getCode(), "id", shopId, "mine", true);
    }

    /** 店铺官网：店铺及其优惠、商品、评价 */
    public void loadShopDetail(int shopId) {
        request(ActionCode.Shop_GetShopOfficialWeb, "website/get", ShopDetailViewData.class, ShopOfficialWebBean.class,
                "shopId", shopId);
    }

    // ------------------------------ 店内职位 ------------------------------ //

    /** 店内职位：type 1 为职位管理页（分页），2 为员工页（全部）；type 随结果带回 */
    public void loadPositions(int type) {
        positions(false, type);
    }

    public void loadMorePositions(int type) {
        positions(true, type);
    }

    /** 员工列表刷新后，重取职位（筛选用） */
    public void notifyRefreshed(int type) {
        positions(false, type);
    }

    private void positions(boolean more, int type) {
        // Only type 1 is paged. Any other value, not just 2, loads every position in one call, and
        // the more flag is then ignored.
        if (type == 1) {
            list(ActionCode.Shop_Position_List, "shopposition", more, ShopPositionViewData.class,
                    ShopPositionListItemBean.class, "mine", true, "type", echo(type));
        } else {
            listAll(ActionCode.Shop_Position_List, "shopposition", ShopPositionViewData.class,
                    ShopPositionListItemBean.class, "mine", true, "type", echo(type));
        }
    }

    /** 新增职位：结果为职位 id */
    public void addPosition(String positionName) {
        // The new position id is read from the reply's id field as a TryServiceResult.
        requestValue(ActionCode.Shop_Position_Add, "shopposition/add", "id", TryServiceResult.class,
                "positionName", positionName);
    }

    /** 该职位的员工数；tag（职位 id）随结果带回 */
    public void requestStaffNumber(int positionId, String tag) {
        request(ActionCode.Shop_Position_StaffNumber, "employee/count", TryServiceResult.class, "positionId", positionId,
                "mine", true, TAG, tag);
    }

    /** 删除职位：其员工改为普通职员 */
    public void deletePosition(final int positionId) {
        // The position is deleted first, and its employees are reassigned only once the delete
        // returns. Both steps use the same action code.
        requestThen(ActionCode.Shop_Position_Delete, "shopposition/delete", null, null, new Then() {
            @Override
            public void done(Object data) {
                Map<String, Object> set = new HashMap<String, Object>();
                // Employees still pointing at the deleted id are moved to position 0 with the
                // default name, so none keeps the removed positionId.
                set.put("positionId", 0);
                set.put("positionName", DEFAULT_POSITION);
                request(ActionCode.Shop_Position_Delete, "employee/update", null, "positionId", positionId, "mine", true,
                        "set", set);
            }
        }, "id", positionId, "mine", true);
    }

    public void gotoPositionList(Fragment fragment, int requestCode) {
        openForResult(fragment, ShopPositionFragment.class, requestCode);
    }

    // ------------------------------ 商品 ------------------------------ //

    /** 商品详情（结果由本控制器发出：商品详情页向本控制器注册） */
    public void getCommodity(int productId) {
        request(ActionCode.Shop_GetCommodity, "commodity/get", CommodityViewData.class, ShopCommodityBean.class,
                "id", productId);
    }

    public void removeCommodity(int productId, int shopId) {
        // shopId is only echoed; the delete is by id alone.
        request(ActionCode.Shop_RemoveCommodity, "commodity/delete", null, "id", productId, "shopId", echo(shopId));
    }

    /** 上架（salesin 1）、下架（2）；salesin 随结果带回 */
    public void updateCommoditySaleStatus(int productId, int salesin) {
        request(ActionCode.Shop_UpDataCommodity, "commodity/update", null, "id", productId, "salesin", salesin,
                "mine", true);
    }

    /** 在售商品（选优惠商品）：分类、子分类；页由控制器计 */
    public void refreshInSaleCommodityList(int shopId, int categoryId, int subCategoryId, int pageIndex) {
        // Only items with salesin 1 are listed. The load-more method below differs only in the
        // more flag, so both must get the same shop and category filters.
        list(ActionCode.Shop_GetInSaleCommodityList_Details, "commodity", false, ShopCommodityItemViewData.class,
                ShopCommodityListItemBean.class, "mine", true, "salesin", ON_SALE, "categoryId", categoryId,
                "subCategoryId", subCategoryId, "shopId", echo(shopId));
    }

    public void loadMoreInSaleCommodityList(int shopId, int categoryId, int subCategoryId, int pageIndex) {
        list(ActionCode.Shop_GetInSaleCommodityList_Details, "commodity", true, ShopCommodityItemViewData.class,
                ShopCommodityListItemBean.class, "mine", true, "salesin", ON_SALE, "categoryId", categoryId,
                "subCategoryId", subCategoryId, "shopId", echo(shopId));
    }

    /** 全部在售商品（至多 count 条，全选用） */
    public void getTotalCommodityList(int shopId, int categoryId, int subCategoryId, int pageIndex, int count) {
        listAll(ActionCode.Shop_GetToalCommodityList, "commodity", ShopCommodityItemViewData.class,
                ShopCommodityListItemBean.class, "mine", true, "salesin", ON_SALE, "categoryId", categoryId,
                "subCategoryId", subCategoryId, "pageSize", count, "shopId", echo(shopId));
    }

    /** 商品分类（结果由本控制器发出：分类页向本控制器注册） */
    public void loadCategories() {
        list(ActionCode.Shop_Commodity_get_Category, "commoditycategory", false, CommodityCategory.class, "mine", true);
    }

    public void addCategory(String name) {
        requestValue(ActionCode.Shop_Commodity_Add_Category, "commoditycategory/add", "id", TryServiceResult.class,
                "name", name);
    }

    public void deleteCategory(int categoryId) {
        request(ActionCode.Shop_Commodity_Delete_Category, "commoditycategory/delete", null, "id", categoryId,
                "mine", true);
    }

    public void gotoEditCommodity(Fragment fragment, int productId) {
        openForResult(fragment, CommodityEditFragment.class, RequestCode.COMMODITY_EDIT, "productId", productId);
    }

    // ------------------------------ 动态、评价 ------------------------------ //

    /** 店铺动态（shopId 为 0 时本商户全部） */
    public void loadNews(int shopId) {
        list(ActionCode.ShopNews_GetList, "shopnews", false, ShopNewsViewData.class, ShopNewsItemBean.class, "mine", true,
                "shopId", shopId);
    }

    public void loadMoreNews(int shopId) {
        list(ActionCode.ShopNews_GetList, "shopnews", true, ShopNewsViewData.class, ShopNewsItemBean.class, "mine", true,
                "shopId", shopId);
    }

    public void getMyShopNews(int shopId) {
        // Same query as loadNews under a different action code, so each screen receives only its
        // own result.
        list(ActionCode.ShopNews_GetMyList, "shopnews", false, ShopNewsViewData.class, ShopNewsItemBean.class, "mine", true,
                "shopId", shopId);
    }

    /** 某顾客的消费动态 */
    public void getNewsListByCustomer(int customerId) {
        list(ActionCode.ShopNews_GetListByCustomer, "shopnews", false, ShopNewsViewData.class, ShopNewsItemBean.class,
                "mine", true, "customerId", customerId);
    }

    public void loadMoreNewsListByCustomer(int customerId) {
        list(ActionCode.ShopNews_GetListByCustomer, "shopnews", true, ShopNewsViewData.class, ShopNewsItemBean.class,
                "mine", true, "customerId", customerId);
    }

    /** 当前店铺收到的评价；type 随结果带回 */
    public void loadRatings(int type) {
        // The shop id is read from the current account at call time, so if the current shop
        // changes between loadRatings and loadMoreRatings, the pages come from different shops.
        list(ActionCode.Rating_List, "rating", false, RatingViewData.class, RatingListItemBean.class,
                "shopId", account().getShopId(), "type", echo(type));
    }

    public void loadMoreRatings(int type) {
        list(ActionCode.Rating_List, "rating", true, RatingViewData.class, RatingListItemBean.class,
                "shopId", account().getShopId(), "type", echo(type));
    }

    // ------------------------------ 登记店铺暂存的值 ------------------------------ //

    /** 清除登记店铺时暂存的各项 */
    public void clearData() {
        // Empties every stored step, so values from an earlier registration do not carry into the
        // next one.
        mShopValues.clear();
    }

    public Object getValue(String key) {
        return mShopValues.get(key);
    }

    public void putValue(String key, Object value) {
        mShopValues.put(key, value);
    }

    public District getDistrict() {
        // Each typed getter casts whatever is stored under a fixed key. A missing key gives null,
        // and a value of another type stored there through putValue throws ClassCastException.
        return (District) mShopValues.get("District");
    }

    public void setDistrict(District value) {
        mShopValues.put("District", value);
    }

    public DistrictCollections getDistrictSelection() {
        // No setter exists for this key in this class; it is filled only through putValue with
        // "SHOP_DISTRICT".
        return (DistrictCollections) mShopValues.get("SHOP_DISTRICT");
    }

    public LocationInfo getLocation() {
        return (LocationInfo) mShopValues.get("Location");
    }

    public void setLocation(LocationInfo value) {
        mShopValues.put("Location", value);
    }

    public BizCategory getSubCategory() {
        return (BizCategory) mShopValues.get("SubCategory");
    }

    public void setSubCategory(BizCategory value) {
        mShopValues.put("SubCategory", value);
    }

    public BizCategory getSuperCategory() {
        return (BizCategory) mShopValues.get("SuperCategory");
    }

    public void setSuperCategory(BizCategory value) {
        mShopValues.put("SuperCategory", value);
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 选当前店铺 / 店铺管理（ShopSelectFragment：selectType 0 员工切换、1 选择、2 管理） */
    public void gotoSelectShop(Activity activity, int selectType) {
        // Opened without a result. The selectType passed here is the value the list methods echo
        // back as shop_select_type.
        open(activity, ShopSelectFragment.class, "shop_select_type", selectType);
    }

    /** 给员工（staffAccountId）分配权限时选店；shopId 为已选的（-1 无） */
    public void gotoSelectShop(Fragment fragment, int selectType, int shopId, int staffAccountId) {
        openForResult(fragment, ShopSelectForEmployeeFragment.class, RequestCode.SHOP_SELECT_FOR_EMPLOYEE,
                "shop_select_type", selectType, "shop_id", shopId, "staffAccountId", staffAccountId);
    }

    /** 发布招聘时选店（结果：shop_id、shopname） */
    public void startShopSelect(Fragment fragment, int selectType) {
        openForResult(fragment, ShopSelectForRecruimentFragment.class, MerchantConstants.REQUEST_SELECT_SHOP,
                "shop_select_type", selectType);
    }

    /** 新建店铺：changeCurrentShop 为建好后是否设为当前店铺 */
    public void openCreateShop(Fragment fragment, int requestCode, boolean changeCurrentShop) {
        // The choice made here is the one createShop later receives as its changeCurrentShop
        // argument.
        openForResult(fragment, ShopAddHalfFragment.class, requestCode, "change_CurrentShop", changeCurrentShop);
    }

    public void openShopDetail(Fragment fragment, int shopId, int requestCode) {
        openForResult(fragment, ShopDetailsFragment.class, requestCode, "shop_id", shopId);
    }

    public void goToCertification(Fragment fragment, int shopId, int requestCode) {
        openForResult(fragment, ShopCertificationFragment.class, requestCode, "shop_id", shopId);
    }

    /** 营业时间（结果：EXTRA_BUSINESS_HOURS） */
    public void editBusinessHours(Fragment fragment, BusinessHours businessHours, int requestCode) {
        openForResult(fragment, ShopSelectBusinessHoursFragment.class, requestCode, BundleKeys.BUSINESS_HOURS,
                businessHours);
    }

    /** 编辑一段文字（结果：desc）：title 为标题，hint 为提示，maxLength 为最多字数，shouldEmpty 为可否为空 */
    public void editDescribe(Fragment fragment, String content, String title, String hint, int maxLength,
            boolean shouldEmpty) {
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_DESCRIBE, "desc", content,
                BundleKeys.TITLE, title, "tag", hint, "max_length", maxLength, "should_empty", shouldEmpty);
    }

    public void gotoEditText(Fragment fragment, String content, String title, String hint, int maxLength,
            boolean shouldEmpty) {
        // Opens the same page with the same arguments as editDescribe; only the request code
        // differs, and that is how the caller tells the two results apart. The hint travels under
        // the key "tag".
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_CODE_EDIT_DESC, "desc", content,
                BundleKeys.TITLE, title, "tag", hint, "max_length", maxLength, "should_empty", shouldEmpty);
    }

    /** 选城市（结果：city_id、city_name） */
    public void selectCity(Fragment fragment, int requestCode) {
        openForResult(fragment, CitySelectFragment.class, requestCode);
    }

    /** 扫码核销（优惠券、订单） */
    public void openScanner(Fragment fragment) {
        open(fragment, ScannerFragment.class);
    }

    /** 店铺官网 */
    public void gotoWebsite(Activity activity, int shopId) {
        open(activity, ShopOfficialWebFragment.class, "shop_id", shopId);
    }

    /** 店铺动态（shopId 为 0 时本商户全部） */
    public void gotoShopDynamic(Activity activity, int shopId) {
        open(activity, ShopDynamicListFragment.class, "shop_id", shopId);
    }

    /** 商品管理 */
    public void openGoodsList(Fragment fragment) {
        openForResult(fragment, CommodityMainFragment.class, ExtraKeys.REQUEST_CODE_REFRESH);
    }

    /** 评价管理 */
    public void openEvaluateList(Fragment fragment) {
        open(fragment, ShopEvaluationListFragment.class);
    }

    /** 订单管理（账目与订单） */
    public void startOrderManage(Activity activity) {
        open(activity, AccountAndOrderListManagerFragment.class);
    }

    /** 预约带来的订单 */
    public void openReservationOrders(Activity activity) {
        open(activity, OrderListFragment.class);
    }

    /** 返回：关闭所在页面 */
    public void handleBack(Fragment fragment) {
        // Finishes the whole hosting activity, not just this fragment.
        fragment.getActivity().finish();
    }
}
