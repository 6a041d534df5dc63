/*
 * Handles the three steps of pausing a service for one opportunity. It checks whether a pause
 * request is already pending, submits a request with an SMS code and a reason, and opens the
 * request page for a result. Each step is a single call into the base controller's request or page
 * helpers, keyed by an action code that the listening screens pick up.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.fwcore.data.PauseCheckResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.view.service.TransferServiceApplyPauseFragment;

/**
 * Controller -- 暂停服务：查询是否已有待审核的暂停申请，申请暂停（servicepause 记录，需短信验证码），暂停申请页
 */
public class ServicePauseController extends ControllerBase {

    /**
     * Created eagerly when the class loads, so every screen shares this one instance.
     */
    private static final ServicePauseController INSTANCE = new ServicePauseController();

    public static ServicePauseController getInstance() {
        return INSTANCE;
    }

    /** 该商机的服务是否已有待审核的暂停申请（PauseCheckResult） */
    public void applyPause(int opportunityId) {
        request(ActionCode.Service_Check_Pasue, "servicepause/exists", PauseCheckResult.class, "opportunityId", opportunityId,
                "mine", true);
    }

    /** 申请暂停：code 为短信验证码，description 为原因 */
    public void applyPause(int opportunityId, String code, String description) {
        request(ActionCode.Service_Transfer_Apply_Pasue, "servicepause/add", null, "opportunityId", opportunityId,
                "verifyCode", code, "description", description);
    }

    /** 暂停申请页（带上当前账号的手机号收验证码） */
    public void startPauseService(Fragment fragment, int serviceId, int opportunityId, int requestCode) {
        // The phone number is read from the current account when the page opens, so an account has
        // to be signed in by then or the chained getPhone call fails.
        openForResult(fragment, TransferServiceApplyPauseFragment.class, requestCode, "opportunity_Id", opportunityId,
                BundleKeys.PHONE, AccountController.getInstance().getCurrentAccount().getPhone());
    }
}
