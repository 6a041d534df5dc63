/*
 * Builds the server requests and page openings of the coupon redemption flow. First a customer's
 * coupons are found by phone number, or the shop's listed offers are paged in. Then one is
 * redeemed, either against an offer or against a taken coupon, both through couponcheck/add. The
 * flow ends by returning to the home activity that matches the account type. No state is kept
 * apart from the single shared instance.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.content.Intent;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocolbean.discount.CouponsListItem;
import com.xw.merchant.protocolbean.discount.CouponsNoTakeListItem;
import com.xw.merchant.view.coupons.ApplyCouponsFragment;
import com.xw.merchant.view.coupons.CouponInstructionForUseFragment;
import com.xw.merchant.view.coupons.CouponSuccessFragment;
import com.xw.merchant.view.coupons.InputVertificationCodeFragment;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.StaffMainActivity;
import com.xw.merchant.viewdata.coupon.CouponCheckData;
import com.xw.merchant.viewdata.coupon.CouponViewData;

/**
 * Controller -- 优惠券核销：按手机号查客户领取的优惠券（coupontake 记录）与本店上架的优惠活动（preferential 记录），
 * 核销（couponcheck 记录，带消费金额与不参与优惠的金额），及核销流程的各页面
 */
public class CouponController extends ControllerBase {

    /**
     * Created when the class is first loaded, and getInstance hands back this same object on every
     * call.
     */
    private static final CouponController INSTANCE = new CouponController();

    public static CouponController getInstance() {
        return INSTANCE;
    }

    /** 该手机号领取的优惠券 */
    public void queryByCellPhone(String mobile) {
        list(ActionCode.CouponsList_QueryByCellPhone, "coupontake", false, CouponViewData.class, CouponsListItem.class,
                "mobile", mobile, "mine", true);
    }

    /** 本商户上架的优惠活动（preferential 记录） */
    public void refreshNoTakeList() {
        // Refresh and load-more differ only in the paging flag, false here and true below. Both
        // filter with mine true and salesin 1.
        list(ActionCode.CouponsList_QueryNoTakeByCellPhone, "preferential", false, CouponsNoTakeListItem.class, "mine", true,
                "salesin", 1);
    }

    public void loadMoreNoTakeList() {
        list(ActionCode.CouponsList_QueryNoTakeByCellPhone, "preferential", true, CouponsNoTakeListItem.class, "mine", true,
                "salesin", 1);
    }

    /** 按优惠活动核销（客户未领取）：金额以分计 */
    public void checkCouponByActivity(String activityCode, int activityId, long consumptionAmount, long notInvolvedAmount) {
        // Both redeem calls post to the same endpoint, each under its own action code. This one
        // names the offer by code and id, and checkCouponByTake names the take record. For
        // example, a 120.00 bill with 20.00 not discounted is sent as 12000 and 2000.
        request(ActionCode.Coupons_Check_No_Taken, "couponcheck/add", CouponCheckData.class, "activityCode", activityCode,
                "activityId", activityId, "consumptionAmount", consumptionAmount, "notInvolvedAmount", notInvolvedAmount);
    }

    /** 按领取的优惠券核销 */
    public void checkCouponByTake(int takeId, long consumptionAmount, long notInvolvedAmount) {
        request(ActionCode.Coupons_Check_Has_Taken, "couponcheck/add", CouponCheckData.class, "takeId", takeId,
                "consumptionAmount", consumptionAmount, "notInvolvedAmount", notInvolvedAmount);
    }

    /** 手动输入手机号查优惠券 */
    public void gotoManualCheck(Activity activity) {
        open(activity, InputVertificationCodeFragment.class);
    }

    /** 核销页：activityType 为 1 时按优惠活动（id 为活动），为 0 时按领取的优惠券（id 为领取记录） */
    public void openCouponDetail(Activity activity, int id, int activityType, String mobile, int receiveType) {
        // The same id goes under both id and takeId, so it fills the activity id when activityType
        // is 1, as checkCouponByActivity needs, and the take id when it is 0, as checkCouponByTake
        // needs. The mobile travels under the activity-code key.
        open(activity, ApplyCouponsFragment.class, "id", id, "activity_type", activityType,
                BundleKeys.KEY_ACTIVITY_CODE, mobile, "takeId", id);
    }

    /** 核销成功页（各金额为显示的文字） */
    public void openCouponSuccess(Activity activity, String consumptionAmount, String notInvolvedAmount,
            String discountAmount, String needToPayAmount) {
        open(activity, CouponSuccessFragment.class, "consumption_amount", consumptionAmount,
                "not_involved_amount", notInvolvedAmount, "discount_amount", discountAmount,
                "need_to_pay_amount", needToPayAmount);
    }

    public void openInstructionForUse(Activity activity, String instruction) {
        open(activity, CouponInstructionForUseFragment.class, "key_data", instruction);
    }

    /** 结束核销流程：回到首页（其上的核销各页关闭） */
    public void finishApplyFlow(Activity activity) {
        // Sub-accounts go back to the staff home, and every other account goes to the merchant
        // home.
        boolean staff = AccountController.getInstance().getCurrentAccount().isSubAccount();
        Intent intent = new Intent(activity, staff ? StaffMainActivity.class : MerchantMainActivity.class);
        // CLEAR_TOP finishes the activities stacked above an existing home instance, and
        // SINGLE_TOP lets that instance receive the intent instead of being recreated. If the task
        // holds no such instance, a new one is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
