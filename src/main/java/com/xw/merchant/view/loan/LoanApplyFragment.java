/*
 * Shows the loan entry screen, where an apply button asks LoanController for the user's loan
 * detail once the user is logged in, then routes to either the registration flow or the result
 * screen. A click while logged out opens the login screen first, and onActivityResult repeats the
 * same request when login succeeds. Responses arrive through updateViewWithSuccessData and
 * updateViewWithFailData. Detail responses are handled only when their bundle tag equals TAG, and
 * the loading dialog shown before each request is hidden there.
 */
package com.xw.merchant.view.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.LoanController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.loan.LoanApplyResponseData;
import com.xw.merchant.viewdata.loan.LoanResultDetailInfoViewData;

/**
 * 贷款易
 */
public class LoanApplyFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * TAG
     */
    public final String TAG = LoanApplyFragment.class.getSimpleName();
    /**
     * 立即申请Button
     */
    @ViewInject(R.id.rtv_apply)
    private RoundTextView applyButton;

    /**
     * Subscribes to both the apply and detail actions on LoanController; without this the update
     * callbacks below receive nothing for them.
     */
    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(LoanController.getInstance(),
                ActionCode.Loan_Apply,
                ActionCode.Loan_Result_Detail);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
                                          ActionType actionType,
                                          ResponseData responseData,
                                          Bundle bundle) {
        //立即申请数据返回
        if (ActionCode.Loan_Apply.matches(actionType)) {
            // Apply responses are not filtered by tag: any Loan_Apply result with result 1 and
            // action 1 finishes the hosting activity, and other values are ignored.
            LoanApplyResponseData data = (LoanApplyResponseData) responseData;
            if (data.getResult() == 1) {
                if (data.getAction() == 1) {
                    //申请成功
                    finishActivity();
                }
            }
        }
        //我的贷款返回数据
        else if (ActionCode.Loan_Result_Detail.matches(actionType)) {
            // Other screens request the same detail action with their own tags, so comparing the
            // bundle's tag with TAG keeps this fragment from reacting to their responses.
            if (TAG.equals(bundle.getString("tag"))) {
                hideLoadingDialog();
                LoanResultDetailInfoViewData data = (LoanResultDetailInfoViewData) responseData;
                // An empty customer name routes to registration: e.g. custName "" opens the
                // register flow, while any non-empty name opens the result screen with this same
                // data object.
                if (TextUtils.isEmpty(data.getCustName())) {
                    LoanController.getInstance().gotoLoanRegister(getActivity());
                } else {
                    LoanController.getInstance().gotoLoanApplyResult(getActivity(), data);
                }
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action,
                                       ActionType actionType,
                                       ErrorInfo errorInfo,
                                       Bundle bundle) {
        // Only failures of this fragment's own detail request are shown; the dialog is hidden
        // before the toast so it does not stay on screen.
        if (ActionCode.Loan_Result_Detail.matches(actionType)) {
            if (TAG.equals(bundle.getString("tag"))) {
                hideLoadingDialog();
                showToast(errorInfo);
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object viewCreateResult) {
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(this.getActivity());
        titleBar.setTitle("贷款易");
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be injected before initListeners runs, because applyButton stays null until
        // ViewUtils.inject fills the annotated field.
        View rootView = inflater.inflate(R.layout.xwm_frag_loan_apply, null);
        injectViews(rootView);
        initData();
        initListeners();
        return rootView;
    }

    private void injectViews(View rootView) {
        ViewUtils.inject(this, rootView);
    }

    private void initData() {
    }

    private void initListeners() {
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == applyButton) {
            // Logged-out users go to login with REQUEST_LOGIN so onActivityResult can resume the
            // same detail request afterwards.
            if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                showLoadingDialog();
                LoanController.getInstance().requestLoanResultDetail(TAG);
            } else {
                LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_LOGIN);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request is handled: a success code repeats the detail request, a cancel
        // shows a prompt to log in first, and any other result code does nothing.
        if (requestCode == RequestCode.REQUEST_LOGIN) {
            if (resultCode == RequestCode.RESULT_LOGIN_SUCCESS) {
                showLoadingDialog();
                LoanController.getInstance().requestLoanResultDetail(TAG);
            } else if (resultCode == RequestCode.RESULT_CANCELED) {
                showToast("请先登录");
            }
        }
    }
}
