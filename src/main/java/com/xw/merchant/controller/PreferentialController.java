package com.xw.merchant.controller;

import android.support.v4.app.FragmentActivity;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.discount.ShopItem;
import com.xw.merchant.view.coupons.CouponScopeForUseFragment;
import com.xw.merchant.view.main.StaffMainFragment;
import com.xw.merchant.view.preferential.PreferentialApplicabilityFragment;
import com.xw.merchant.view.preferential.PreferentialDetailFragment;
import com.xw.merchant.view.preferential.PreferentialGetWayFragment;
import com.xw.merchant.view.preferential.PreferentialIntroductionFragment;
import com.xw.merchant.view.preferential.PreferentialListFragment;
import com.xw.merchant.view.preferential.PreferentialSelectCommodityFragment;
import com.xw.merchant.view.preferential.PreferentialUsageTimeFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.service.transferShop.TransferManageFragment;
import com.xw.merchant.view.setting.SettingFragment;
import com.xw.merchant.view.shop.ShopOfficialWebFragment;
import com.xw.merchant.viewdata.preferential.PreferentialDetail;
import com.xw.merchant.viewdata.preferential.PreferentialItemViewData;
import com.xw.merchant.viewdata.shop.CommodityViewData;
import java.util.List;

/**
 * Controller -- Preferential：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class PreferentialController extends ControllerBase {

    private static final PreferentialController INSTANCE = new PreferentialController();

    public static PreferentialController getInstance() {
        return INSTANCE;
    }

    public void addCoupon(Object bigDecimal, Object code, Object timeInMillis, Object timeInMillis2, Object preferentialCouponValue, Object hashMap) {
        request(ActionCode.Preferential_AddCoupon, "preferential/add", null, "bigDecimal", bigDecimal, "code", code, "timeInMillis", timeInMillis, "timeInMillis2", timeInMillis2, "preferentialCouponValue", preferentialCouponValue, "hashMap", hashMap);
    }

    public void addDiscount(Object discountBigDecimal, Object code, Object timeInMillis, Object timeInMillis2, Object preferentialDiscountValue, Object hashMap) {
        request(ActionCode.Preferential_AddDiscount, "preferential/add", null, "discountBigDecimal", discountBigDecimal, "code", code, "timeInMillis", timeInMillis, "timeInMillis2", timeInMillis2, "preferentialDiscountValue", preferentialDiscountValue, "hashMap", hashMap);
    }

    public void addFullCut(Object tmpPremotionValueTmp100, Object value, Object tmpFivePointLowerOfMode, Object timeInMillis, Object timeInMillis2, Object tmpPreferentialFullCutConditionValue, Object tmpHashMap) {
        request(ActionCode.Preferential_AddFullCut, "preferential/add", null, "tmpPremotionValueTmp100", tmpPremotionValueTmp100, "value", value, "tmpFivePointLowerOfMode", tmpFivePointLowerOfMode, "timeInMillis", timeInMillis, "timeInMillis2", timeInMillis2, "tmpPreferentialFullCutConditionValue", tmpPreferentialFullCutConditionValue, "tmpHashMap", tmpHashMap);
    }

    public void delete(Object id) {
        request(ActionCode.Preferential_Delete, "preferential/delete", null, "id", id);
    }

    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    /** 第 i 天（0 为周一）的名称 */
    public String getWeekDayName(int i) {
        return WEEK_DAYS[i % WEEK_DAYS.length];
    }

    public void loadDetail(int preferentialId) {
        request(ActionCode.Preferential_SetSalesin, "preferential/update", null, "id", preferentialId);
    }

    public void loadList(int typeCode, int statusCode, int sortCode) {
        list(ActionCode.Preferential_GetList, "preferential", false, PreferentialItemViewData.class, "typeCode", typeCode, "statusCode", statusCode, "sortCode", sortCode);
    }

    public void loadMoreList(int typeCode, int statusCode, int sortCode) {
        list(ActionCode.Preferential_GetList, "preferential", true, PreferentialItemViewData.class, "typeCode", typeCode, "statusCode", statusCode, "sortCode", sortCode);
    }

    public void openApplicability(Object activity, Object id, Object applicability) {
        open(activity, PreferentialApplicabilityFragment.class, "id", id, "preferential_applicability_shops", applicability);
    }

    public void openDetail(Object activity, Object id) {
        open(activity, ResumeDetailFragment.class, "id", id);
    }

    public void openGetWaySetting(Object p0, Object way, Object minimumConsumption, int gET_WAY_SETTING) {
        openForResult(p0, PreferentialGetWayFragment.class, gET_WAY_SETTING, "preferential_get_way", way, "minimumConsumption", minimumConsumption);
    }

    public void openIntroduction(Object activity, Object introduction) {
        open(activity, PreferentialIntroductionFragment.class, "introduction", introduction);
    }

    public void openIntroductionSetting(Object p0, Object introduction, int iNTRODUCTION_SETTING) {
        openForResult(p0, SettingFragment.class, iNTRODUCTION_SETTING, "introduction", introduction);
    }

    public void openLimitSetting(Object p0, Object content, int lIMIT_SETTING) {
        openForResult(p0, SettingFragment.class, lIMIT_SETTING, "content", content);
    }

    public void openPreferentialDetail(FragmentActivity activity, int id) {
        open(activity, PreferentialDetailFragment.class, "id", id);
    }

    public void openPreferentialList(ShopOfficialWebFragment p0) {
        open(p0, PreferentialListFragment.class);
    }

    public void openScopeForUse(FragmentActivity activity, int activityId, List<ShopItem> shopItems) {
        open(activity, CouponScopeForUseFragment.class, "activityId", activityId, "shopItems", shopItems);
    }

    public void openShopSetting(Object p0, Object shopNoLimit, Object shopIds, Object shopCommodities, int sHOP_SETTING) {
        openForResult(p0, SettingFragment.class, sHOP_SETTING, "shopNoLimit", shopNoLimit, "shopIds", shopIds, "shopCommodities", shopCommodities);
    }

    public void openUsageTimeSetting(Object p0, Object usageDayOfWeek, Object usageTime, int uSAGE_TIME_SETTING) {
        openForResult(p0, PreferentialUsageTimeFragment.class, uSAGE_TIME_SETTING, "preferential_usage_day_of_week", usageDayOfWeek, "preferential_usage_time", usageTime);
    }

    public void requestDetail(int activityId) {
        request(ActionCode.Preferential_GetDtail, "preferential/get", PreferentialDetail.class, "id", activityId);
    }

    public void requestShopProducts(int preferentialId, int shopId, int products, boolean isEmpty, String name) {
        list(ActionCode.Preferential_GetShopProducts, "preferential", false, CommodityViewData.class, "preferentialId", preferentialId, "shopId", shopId, "products", products, "isEmpty", isEmpty, "name", name);
    }

    public void setSalesIn(Object id, Object p1) {
        request(ActionCode.Preferential_SetSalesin, "preferential/update", null, "id", id, "p1", p1);
    }

    public void startPreferentialManage(StaffMainFragment p0) {
        open(p0, TransferManageFragment.class);
    }

    public void startSelectCommodity(Object preferentialUsageScopeFragment, Object shopId, Object shopId2, Object rEQUEST_SELECT_COMMODITY) {
        open(preferentialUsageScopeFragment, PreferentialSelectCommodityFragment.class, "shop_id", shopId, "shopId2", shopId2, "rEQUEST_SELECT_COMMODITY", rEQUEST_SELECT_COMMODITY);
    }
}
