/*
 * Drives the loan flow: submitting an application, reading the user's latest application result,
 * loading province and city choices level by level, and opening the loan pages. The application
 * form arrives as a JSONObject and is sent whole as fields. The region list is loaded with
 * listInto instead of the paged list call used elsewhere, and the result page is given its data
 * directly rather than fetching it.
 */
package com.xw.merchant.controller;

import android.app.Activity;

import com.xw.common.bean.DistrictProtocolBean;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.loan.LoanApplyResultBean;
import com.xw.merchant.protocolbean.loan.LoanResultDetailInfoBean;
import com.xw.merchant.view.loan.LoanApplyFragment;
import com.xw.merchant.view.loan.LoanApplyResultFragment;
import com.xw.merchant.view.loan.LoanApplySuccessFragment;
import com.xw.merchant.view.loan.LoanRegisterActivity;
import com.xw.merchant.viewdata.loan.DistrictListViewData;
import com.xw.merchant.viewdata.loan.LoanApplyResponseData;
import com.xw.merchant.viewdata.loan.LoanResultDetailInfoViewData;

import org.json.JSONObject;

/**
 * Controller -- 贷款：贷款申请（loan 记录），我最近的申请结果，申请时的省市（region 记录），及贷款各页面
 */
public class LoanController extends ControllerBase {

    private static final LoanController INSTANCE = new LoanController();

    public static LoanController getInstance() {
        return INSTANCE;
    }

    public void applyLoan(JSONObject loan) {
        // The JSON form goes as a block of fields, and the response is read as a
        // LoanApplyResultBean inside LoanApplyResponseData.
        request(ActionCode.Loan_Apply, "loan/add", LoanApplyResponseData.class, LoanApplyResultBean.class, FIELDS, loan);
    }

    /** 我最近的贷款申请；tag 随结果带回 */
    public void requestLoanResultDetail(String tag) {
        // "mine" narrows the read to the current user's application, and the tag lets the caller
        // claim its own result.
        request(ActionCode.Loan_Result_Detail, "loan/get", LoanResultDetailInfoViewData.class,
                LoanResultDetailInfoBean.class, "mine", true, TAG, tag);
    }

    /** 贷款申请地的某级（type 1 省、2 市）地区（region 记录：code、name），parentCode 为上级的编码 */
    public void requestDistricts(int level, String parentCode) {
        // The level argument is sent under the key "type". To go from a province to its cities,
        // the caller passes level 2 with the chosen province's code as parentCode.
        listInto(ActionCode.Loan_GetDistricts, "region", DistrictListViewData.class, DistrictProtocolBean.class,
                "type", level, "parentCode", parentCode);
    }

    /** 贷款首页 */
    public void gotoLoanHome(Activity activity) {
        open(activity, LoanApplyFragment.class);
    }

    /** 填写贷款资料 */
    public void gotoLoanRegister(Activity activity) {
        // This target is an Activity class rather than a fragment, unlike the other loan pages.
        open(activity, LoanRegisterActivity.class);
    }

    public void gotoLoanApplySuccess(Activity activity) {
        open(activity, LoanApplySuccessFragment.class);
    }

    /** 申请结果 */
    public void gotoLoanApplyResult(Activity activity, LoanResultDetailInfoViewData data) {
        // The already loaded result data is handed to the page under "key_data", so the page shows
        // it without requesting it again.
        open(activity, LoanApplyResultFragment.class, "key_data", data);
    }
}
