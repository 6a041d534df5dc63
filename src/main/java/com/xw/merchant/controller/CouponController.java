package com.xw.merchant.controller;

import android.support.v4.app.FragmentActivity;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.coupons.CouponInstructionForUseFragment;
import com.xw.merchant.view.coupons.CouponSuccessFragment;
import com.xw.merchant.view.order.OrderCheckDetailFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.viewdata.coupon.CouponCheckData;

/**
 * Controller -- Coupon：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class CouponController extends ControllerBase {

    private static final CouponController INSTANCE = new CouponController();

    public static CouponController getInstance() {
        return INSTANCE;
    }

    public void checkCouponByActivity(String activityCode, int activityId, long longValue, long longValue2) {
        request(ActionCode.Coupons_Check_Has_Taken, "coupons/exists", CouponCheckData.class, "activityCode", activityCode, "activityId", activityId, "longValue", longValue, "longValue2", longValue2);
    }

    public void checkCouponByTake(int takeId, long longValue, long longValue2) {
        request(ActionCode.Coupons_Check_Has_Taken, "coupons/exists", CouponCheckData.class, "takeId", takeId, "longValue", longValue, "longValue2", longValue2);
    }

    public void finishApplyFlow(FragmentActivity activity) {
        request(ActionCode.Coupons_Check_Has_Taken, "coupons/exists", CouponCheckData.class, "activity", activity);
    }

    public void gotoManualCheck(FragmentActivity activity) {
        open(activity, OrderCheckDetailFragment.class);
    }

    public void loadMoreNoTakeList() {
        list(ActionCode.CouponsList_QueryNoTakeByCellPhone, "couponslist", true, Object.class);
    }

    public void openCouponDetail(FragmentActivity activity, int id, int p2, String numberInput, int p4) {
        open(activity, ResumeDetailFragment.class, "id", id, "p2", p2, "tag", numberInput, "p4", p4);
    }

    public void openCouponSuccess(Object activity, Object consumptionAmount, Object notInvolvedAmount, Object discountAmount, Object needToPayAmou) {
        open(activity, CouponSuccessFragment.class, "consumption_amount", consumptionAmount, "not_involved_amount", notInvolvedAmount, "discount_amount", discountAmount, "need_to_pay_amount", needToPayAmou);
    }

    public void openInstructionForUse(FragmentActivity activity, String instructionText) {
        open(activity, CouponInstructionForUseFragment.class, "key_data", instructionText);
    }

    public void queryByCellPhone(String numberInput) {
        list(ActionCode.CouponsList_QueryNoTakeByCellPhone, "couponslist", false, Object.class, "numberInput", numberInput);
    }

    public void refreshNoTakeList() {
        list(ActionCode.CouponsList_QueryNoTakeByCellPhone, "couponslist", false, Object.class);
    }
}
