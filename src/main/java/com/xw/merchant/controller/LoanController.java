package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.xw.common.bean.DistrictProtocolBean;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.loan.LoanApplyResultFragment;
import com.xw.merchant.view.loan.LoanApplySuccessFragment;
import com.xw.merchant.view.loan.LoanRegisterActivity;
import com.xw.merchant.view.service.siting.SitingHomeFragment;
import com.xw.merchant.viewdata.loan.LoanResultDetailInfoViewData;
import org.json.JSONObject;

/**
 * Controller -- Loan：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class LoanController extends ControllerBase {

    private static final LoanController INSTANCE = new LoanController();

    public static LoanController getInstance() {
        return INSTANCE;
    }

    public void applyLoan(JSONObject loan) {
        request(ActionCode.Loan_Apply, "loan/add", null, "loan", loan);
    }

    public void getLoanResultDetail(String p0) {
        request(ActionCode.Loan_Result_Detail, "loan/get", LoanResultDetailInfoViewData.class, "p0", p0);
    }

    public void gotoLoanApplyResult(FragmentActivity activity, LoanResultDetailInfoViewData data) {
        open(activity, LoanApplyResultFragment.class, "key_data", data);
    }

    public void gotoLoanApplySuccess(LoanRegisterActivity p0) {
        open(p0, LoanApplySuccessFragment.class);
    }

    public void gotoLoanHome(FragmentActivity activity) {
        open(activity, SitingHomeFragment.class);
    }

    public void gotoLoanRegister(FragmentActivity activity) {
        open(activity, LoanRegisterActivity.class);
    }

    public void gotoLoanResultDetail(FragmentActivity activity, LoanResultDetailInfoViewData detailVData) {
        open(activity, LoanApplyResultFragment.class, "key_data", detailVData);
    }

    public void openLoan(Activity activity) {
        open(activity, LoanRegisterActivity.class);
    }

    public void requestDistricts(int p0, String currentProvinceCode) {
        list(ActionCode.Loan_GetDistricts, "loan", false, DistrictProtocolBean.class, "p0", p0, "currentProvinceCode", currentProvinceCode);
    }

    public void requestLoanResultDetail(String tAG) {
        request(ActionCode.Loan_Result_Detail, "loan/get", LoanResultDetailInfoViewData.class, "tAG", tAG);
    }
}
