/*
 * Hosts a two-page loan registration form whose pages share one LoanApplyBean, exposed through
 * getApplyBean. initPages builds a pager of the two fragments that cannot be swiped and starts on
 * the first page, and goToPage clamps the index it is given. onFinalPage sends the bean as JSON
 * through LoanController. The Loan_Apply response, registered in onCreate, either opens the
 * success screen and closes this activity or shows a message.
 */
package com.xw.merchant.view.loan;

import android.os.Bundle;
import android.view.View;

import com.xw.base.view.SimpleViewPager;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LoanController;
import com.xw.merchant.protocolbean.loan.LoanApplyBean;
import com.xw.merchant.view.BasePageChangeActivity;
import com.xw.merchant.view.BasePageChangeFragment;
import com.xw.merchant.viewdata.loan.LoanApplyResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款注册Activity
 */
public class LoanRegisterActivity extends BasePageChangeActivity {
    /**
     *贷款申请Bean
     */
    private LoanApplyBean applyBean = new LoanApplyBean();

    private SimpleViewPager viewPager;
    private FragmentViewPagerAdapter pagerAdapter;

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle bundle) {
        //贷款申请返回
        if (ActionCode.Loan_Apply.matches(actionType)) {
            dismissLoadingDialog();
            LoanApplyResponseData data = (LoanApplyResponseData) responseData;
            // Outcome by codes: result 1 with action 1 opens the success screen and finishes.
            // Result 1 with any other action, or any result other than 1 and 2, shows a retry
            // message. Result 2 says a loan was already applied for.
            if (data.getResult() == 1) {
                if (data.getAction() == 1) {
                    LoanController.getInstance().gotoLoanApplySuccess(this);
                    finish();
                }else {
                    showToast("提交失败，请稍后再试 ");
                }
            } else if (data.getResult() == 2) {
                showToast("您已申请过贷款");
            } else {
                showToast("提交失败，请稍后再试 ");
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Loan_Apply.matches(actionType)) {
            dismissLoadingDialog();
            showErrorMessage(errorInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering Loan_Apply on LoanController is what routes the response to applyLoan into
        // the callbacks above.
        registerController(LoanController.getInstance(), ActionCode.Loan_Apply);
    }

    @Override
    public void initPages() {
        // Builds the pager when initPages is called rather than in onCreate; pagerAdapter is
        // null until then, so getPageCount and goToPage rely on this having run.
        View view= View.inflate(this, R.layout.xwm_act_base_page_change,null);
        container.addView(view);

        viewPager = (SimpleViewPager)view.findViewById(R.id.vp);
        // Swiping is off, so pages change only through goToPage.
        viewPager.setPagingEnable(false);

        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), createPageFragments());
        viewPager.setAdapter(pagerAdapter);

        goToPage(0);

        clearTitleBar();
    }

    /**
     * 创建要显示的Fragment
     */
    private List<BasePageChangeFragment> createPageFragments() {

        List<BasePageChangeFragment> fragments = new ArrayList<BasePageChangeFragment>();
        fragments.add(new LoanRegisterPersonalDataFragment());
        fragments.add(new LoanRegisterDataFragment());

        return fragments;
    }

    @Override
    public int getPageCount() {
        return pagerAdapter.getCount();
    }

    @Override
    public void goToPage(int page) {
        // Out-of-range pages are clamped: with two pages, -1 becomes 0 and 5 becomes 1. Page
        // listeners are notified after the pager has moved.
        if(page < 0){
            page = 0;
        }
        if(page >= pagerAdapter.getCount()){
            page = pagerAdapter.getCount() - 1;
        }
        viewPager.setCurrentItem(page, false);

        notifyPageChanged(page);
    }

    @Override
    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public LoanApplyBean getApplyBean() {
        return applyBean;
    }

    /**
     * 最后一页提交
     */
    @Override
    public void onFinalPage() {
        showLoadingDialog();
        // Sends the bean as the pages filled it; both the success and the failure callback dismiss
        // the loading dialog.
        LoanController.getInstance().applyLoan(applyBean.toJSONObject());
    }
}
