/*
 * Sends the merchant's promotion records to the server and loads their details, lists and per-shop
 * products. It adds discounts, full-cut offers and coupons, deletes them and switches their sale
 * state. The three add methods share one path and differ in the type value and amount fields. Each
 * sends condition and shopCommodities as JSON text via json and sets salesin 1. getWeekDayName and
 * formatUsageTime turn a seven-character day mask and start and end times into display text. The
 * remaining methods open display pages and settings pages; the settings pages are opened for a
 * result under the caller's request code.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PreferentialType;
import com.xw.common.constant.PromotionMode;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.discount.DiscountListItem;
import com.xw.merchant.protocolbean.discount.PreferentialCouponValue;
import com.xw.merchant.protocolbean.discount.PreferentialDetailBean;
import com.xw.merchant.protocolbean.discount.PreferentialDiscountValue;
import com.xw.merchant.protocolbean.discount.PreferentialFullCutValue;
import com.xw.merchant.protocolbean.discount.ShopItem;
import com.xw.merchant.protocolbean.discount.WorkTime;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean;
import com.xw.merchant.view.coupons.CouponScopeForUseFragment;
import com.xw.merchant.view.preferential.PreferentialApplicabilityFragment;
import com.xw.merchant.view.preferential.PreferentialDetailFragment;
import com.xw.merchant.view.preferential.PreferentialGetWayFragment;
import com.xw.merchant.view.preferential.PreferentialIntroductionFragment;
import com.xw.merchant.view.preferential.PreferentialLimitOfTotalFragment;
import com.xw.merchant.view.preferential.PreferentialListFragment;
import com.xw.merchant.view.preferential.PreferentialPublishCouponFragment;
import com.xw.merchant.view.preferential.PreferentialPublishDiscountFragment;
import com.xw.merchant.view.preferential.PreferentialPublishIntroductionFragment;
import com.xw.merchant.view.preferential.PreferentialPublishUptoPriceFragment;
import com.xw.merchant.view.preferential.PreferentialSelectCommodityFragment;
import com.xw.merchant.view.preferential.PreferentialUsageScopeFragment;
import com.xw.merchant.view.preferential.PreferentialUsageTimeFragment;
import com.xw.merchant.viewdata.preferential.PreferentialDetail;
import com.xw.merchant.viewdata.preferential.PreferentialItemViewData;
import com.xw.merchant.viewdata.preferential.PreferentialScopeShopViewData;
import com.xw.merchant.viewdata.shop.CommodityViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Controller -- 优惠活动：折扣、满减、优惠券（preferential 记录，type 为 PreferentialType 的值）的发布、删除、
 * 上下架、详情与列表，活动适用的店铺与商品，及发布时的各设置页
 */
public class PreferentialController extends ControllerBase {

    /**
     * Indexed from Monday (0) to Sunday (6), the same order as the characters of the daysOfWeek
     * mask.
     */
    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * Single shared instance, created when the class loads and returned by getInstance.
     */
    private static final PreferentialController INSTANCE = new PreferentialController();

    public static PreferentialController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 发布 ------------------------------ //

    /**
     * 发布折扣：discount 为折扣（如 85），getWay 为领取方式，上下架时间，value 为使用条件，
     * shopCommodities 为适用的店铺 → 商品
     */
    public void addDiscount(int discount, int getWay, long onsaleTime, long offlineTime, PreferentialDiscountValue value,
            HashMap<Integer, List<Integer>> shopCommodities) {
        // salesin is sent as 1, the on-sale value that setSalesIn also uses. A null value or map
        // is still passed through json.
        request(ActionCode.Preferential_AddDiscount, "preferential/add", null, "type", PreferentialType.Discount.getValue(),
                "discount", discount, "getWay", getWay, "onsaleTime", onsaleTime, "offlineTime", offlineTime,
                "condition", json(value), "shopCommodities", json(shopCommodities), "salesin", 1);
    }

    /** 发布满减：amount 为减的金额（分），lowest 为最低消费 */
    public void addFullCut(int amount, int getWay, int lowest, long onsaleTime, long offlineTime,
            PreferentialFullCutValue value, HashMap<Integer, List<Integer>> shopCommodities) {
        // Same request as addDiscount, but with type Uptoprice, and the cut amount and lowest
        // spend in place of discount.
        request(ActionCode.Preferential_AddFullCut, "preferential/add", null, "type", PreferentialType.Uptoprice.getValue(),
                "amount", amount, "getWay", getWay, "lowest", lowest, "onsaleTime", onsaleTime, "offlineTime", offlineTime,
                "condition", json(value), "shopCommodities", json(shopCommodities), "salesin", 1);
    }

    /** 发布优惠券：amount 为面值（分） */
    public void addCoupon(int amount, int getWay, long onsaleTime, long offlineTime, PreferentialCouponValue value,
            HashMap<Integer, List<Integer>> shopCommodities) {
        // Same request as addFullCut without lowest, using type Coupon and the face value as
        // amount.
        request(ActionCode.Preferential_AddCoupon, "preferential/add", null, "type", PreferentialType.Coupon.getValue(),
                "amount", amount, "getWay", getWay, "onsaleTime", onsaleTime, "offlineTime", offlineTime,
                "condition", json(value), "shopCommodities", json(shopCommodities), "salesin", 1);
    }

    public void delete(int preferentialId) {
        request(ActionCode.Preferential_Delete, "preferential/delete", null, "id", preferentialId);
    }

    /** 上架（1）或下架（2） */
    public void setSalesIn(int preferentialId, int salesin) {
        // salesin is not checked here; values other than 1 and 2 are sent as given.
        request(ActionCode.Preferential_SetSalesin, "preferential/update", null, "id", preferentialId, "salesin", salesin);
    }

    // ------------------------------ 查询 ------------------------------ //

    public void loadDetail(int preferentialId) {
        request(ActionCode.Preferential_GetDtail, "preferential/get", PreferentialDetail.class, PreferentialDetailBean.class,
                "id", preferentialId);
    }

    /** 本商户的活动：type、status、sort 为筛选与排序 */
    public void loadList(int type, int status, int sort) {
        // Filters are not stored; loadMoreList must be given the same type, status and sort to
        // continue this list.
        list(ActionCode.Preferential_GetList, "preferential", false, PreferentialItemViewData.class, DiscountListItem.class,
                "mine", true, "type", type, "status", status, "sort", sort);
    }

    public void loadMoreList(int type, int status, int sort) {
        // Differs from loadList only in the true flag.
        list(ActionCode.Preferential_GetList, "preferential", true, PreferentialItemViewData.class, DiscountListItem.class,
                "mine", true, "type", type, "status", status, "sort", sort);
    }

    /** 某店参加活动（preferentialId）的商品（最多 count 件）；isFinal、shopname 随结果带回 */
    public void requestShopProducts(int preferentialId, int shopId, int count, boolean isFinal, String shopName) {
        // Uses listAll with pageSize set to count, so one call asks for up to count commodities of
        // that shop in that activity.
        listAll(ActionCode.Preferential_GetShopProducts, "commodity", CommodityViewData.class, ShopCommodityBean.class,
                "shopId", shopId, "preferentialId", preferentialId, "pageSize", count, "isFinal", echo(isFinal),
                "shopname", echo(shopName));
    }

    // ------------------------------ 显示 ------------------------------ //

    /** 第 i 天（0 为周一）的名称 */
    public String getWeekDayName(int i) {
        // Wraps any int, negatives included: i = 8 gives 8 % 7 = 1, that is 二, and i = -1 gives
        // (-1 % 7 + 7) % 7 = 6, that is 日. Adding the length is needed because Java's % keeps the
        // sign of a negative i, which would index out of range.
        return WEEK_DAYS[((i % WEEK_DAYS.length) + WEEK_DAYS.length) % WEEK_DAYS.length];
    }

    /** 使用时间：如 "周一、周三 09:00-21:00"；daysOfWeek 每天一位（从周一起，1 为选中，如 "1010000"），空为每天 */
    public String formatUsageTime(int startHour, int startMinute, int endHour, int endMinute, String daysOfWeek) {
        StringBuilder days = new StringBuilder();
        // The null check sits in the loop condition, so null acts like an empty mask. Characters
        // other than '1' count as unselected, and a mask longer than seven wraps round through
        // getWeekDayName.
        for (int i = 0; daysOfWeek != null && i < daysOfWeek.length(); i++) {
            if (daysOfWeek.charAt(i) == '1') {
                // The first selected day gets 周 and later ones 、周, so "1010000" gives 周一、周三.
                days.append(days.length() == 0 ? "周" : "、周").append(getWeekDayName(i));
            }
        }
        // No selected day (null, empty or all zeros) gives 每天. Times are zero-padded to two
        // digits, so 9, 0, 21, 0 gives 09:00-21:00.
        return (days.length() == 0 ? "每天" : days.toString()) + " "
                + String.format("%02d:%02d-%02d:%02d", startHour, startMinute, endHour, endMinute);
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 发布某种活动 */
    public void openPublish(Activity activity, PreferentialType type) {
        // Any type other than Discount or Uptoprice, null included, opens the coupon publish page.
        open(activity, type == PreferentialType.Discount ? PreferentialPublishDiscountFragment.class
                : type == PreferentialType.Uptoprice ? PreferentialPublishUptoPriceFragment.class
                : PreferentialPublishCouponFragment.class);
    }

    public void openPreferentialDetail(Activity activity, int preferentialId) {
        open(activity, PreferentialDetailFragment.class, "id", preferentialId);
    }

    public void openPreferentialList(Fragment fragment) {
        openForResult(fragment, PreferentialListFragment.class, ExtraKeys.REQUEST_CODE_REFRESH);
    }

    /** 活动适用的店铺及其商品 */
    public void openApplicability(Activity activity, int preferentialId, List<ShopItem> shops) {
        // The shops are copied into a new ArrayList for the extra, and a null list stays null.
        open(activity, PreferentialApplicabilityFragment.class, "id", preferentialId, "preferential_applicability_shops",
                shops == null ? null : new ArrayList<ShopItem>(shops));
    }

    /** 优惠券适用的店铺（店名） */
    public void openScopeForUse(Activity activity, int activityId, List<ShopItem> shops) {
        // A null list gives a zero-length array, so the loop never touches shops and the page
        // receives no names; otherwise names keep the list order.
        String[] names = new String[shops == null ? 0 : shops.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shops.get(i).name;
        }
        open(activity, CouponScopeForUseFragment.class, "key_data", names);
    }

    public void openIntroduction(Activity activity, String introduction) {
        open(activity, PreferentialIntroductionFragment.class, "introduction", introduction);
    }

    // ------------------------------ 发布时的设置页 ------------------------------ //

    public void openGetWaySetting(Fragment fragment, PromotionMode getWay, String minimumConsumption, int requestCode) {
        // Passes the current get way and minimum spend so the page opens with them; the result
        // comes back under requestCode.
        openForResult(fragment, PreferentialGetWayFragment.class, requestCode, "preferential_get_way", getWay,
                "preferential_minmum_comsuption", minimumConsumption);
    }

    public void openIntroductionSetting(Fragment fragment, String introduction, int requestCode) {
        openForResult(fragment, PreferentialPublishIntroductionFragment.class, requestCode,
                "preferential_publish_introduction", introduction);
    }

    public void openLimitSetting(Fragment fragment, String limit, int requestCode) {
        openForResult(fragment, PreferentialLimitOfTotalFragment.class, requestCode, "preferential_limit_of_total", limit);
    }

    public void openShopSetting(Fragment fragment, boolean shopNoLimit, ArrayList<Integer> shopIds,
            ArrayList<PreferentialScopeShopViewData> shopCommodities, int requestCode) {
        // The no-limit flag, the chosen shop ids and the per-shop commodity choices are passed
        // together under separate keys.
        openForResult(fragment, PreferentialUsageScopeFragment.class, requestCode, "preferential_shop_no_limit", shopNoLimit,
                "shop_id", shopIds, "preferential_shop_commodity", shopCommodities);
    }

    public void openUsageTimeSetting(Fragment fragment, String daysOfWeek, WorkTime usageTime, int requestCode) {
        // daysOfWeek is the same seven-character mask that formatUsageTime reads.
        openForResult(fragment, PreferentialUsageTimeFragment.class, requestCode, "preferential_usage_day_of_week",
                daysOfWeek, "preferential_usage_time", usageTime);
    }

    /** 选择某店参加活动的商品 */
    public void startSelectCommodity(Fragment fragment, int shopId, ArrayList<Integer> commodityIds, int requestCode) {
        // commodityIds goes under "preferential_shop_commodity", the key openShopSetting uses for
        // its per-shop list, but here it holds Integer ids for one shop.
        openForResult(fragment, PreferentialSelectCommodityFragment.class, requestCode, "shop_id", shopId,
                "preferential_shop_commodity", commodityIds);
    }
}
