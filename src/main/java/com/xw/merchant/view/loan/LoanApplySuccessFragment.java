/*
 * Shows the screen after an application is submitted, with a close button on the title bar and a
 * button that opens the user's loan detail. A click requests the detail from LoanController with
 * TAG. The matching response routes to registration when the customer name is empty, otherwise to
 * the result screen, and then finishes this activity. A failed request hides the loading dialog
 * and shows the error.
 */
package com.xw.merchant.view.loan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LoanController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.loan.LoanResultDetailInfoViewData;

/**
 * 贷款易-申请成功
 */
public class LoanApplySuccessFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * TAG
     */
    public final String TAG = LoanApplySuccessFragment.class.getSimpleName();

    /**
     * 我的贷款Button
     */
    @ViewInject(R.id.rtv_my_loan)
    private RoundTextView myLoanButton;

    @Override
    protected void onRegisterControllerActions() {
        // Only the detail action is registered; each response carries the requester's tag, which
        // is checked against TAG below.
        registerControllerAction(LoanController.getInstance(),
                ActionCode.Loan_Result_Detail);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
                                          ActionType actionType,
                                          ResponseData responseData,
                                          Bundle bundle) {
        //我的贷款返回数据
        if (ActionCode.Loan_Result_Detail.matches(actionType)) {
            // Other screens request the same action, so only responses tagged with TAG are
            // handled. The activity finishes after navigating in either case: e.g. an empty
            // custName opens registration and this screen then closes.
            if (TAG.equals(bundle.getString("tag"))) {
                LoanResultDetailInfoViewData data = (LoanResultDetailInfoViewData) responseData;
                if (TextUtils.isEmpty(data.getCustName())) {
                    LoanController.getInstance().gotoLoanRegister(getActivity());
                } else {
                    LoanController.getInstance().gotoLoanApplyResult(getActivity(), data);
                }
                finishActivity();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action,
                                       ActionType actionType,
                                       ErrorInfo errorInfo,
                                       Bundle bundle) {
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
        // The title bar gets a close label and no left button, so leaving goes through the right
        // button handled in onTitleBarNavigationButtonClick.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(this.getActivity(), R.string.xwm_close);
        titleBar.leftButton = null;
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_loan_apply_success, null);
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
        myLoanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The loading dialog stays up until the response comes back; only the failure path hides
        // it, while success leaves the screen.
        if (view == myLoanButton) {
            showLoadingDialog();
            LoanController.getInstance().requestLoanResultDetail(TAG);
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int action) {
        // Returning true marks the right-button click as handled after finishing; other buttons
        // fall through to the base handling.
        if (action == TitleBarButton.RIGHT) {
            finishActivity();
            return true;
        }
        return super.onTitleBarNavigationButtonClick(view, action);
    }
}
