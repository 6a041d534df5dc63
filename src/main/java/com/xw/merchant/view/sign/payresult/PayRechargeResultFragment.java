/*
 * Shows the receipt for a recharge. onCreate takes the order number from the activity's parameter
 * bundle, and saved state then overrides it; onSaveInstanceState stores it again.
 * onViewCreatedComplete shows loading and asks PayController for the result of that order. The
 * Pay_ResultInfo reply fills the time, order number, amount and pay method, while a failure only
 * shows a toast. Back is consumed, so the navigation button, which reports RESULT_PAY_FINISH, is
 * the way out.
 */
package com.xw.merchant.view.sign.payresult;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.DateUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.pay.PayResultData;

public class PayRechargeResultFragment extends BaseViewFragment{
    
    /**
     * Shown before the request, so the rows stay visible even if the request fails.
     */
    @ViewInject(R.id.llayout)
    private LinearLayout contentLayout;
    @ViewInject(R.id.tv_paymode)
    private TextView payModeText;
    @ViewInject(R.id.tv_amount)
    private TextView amountText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_trasaction)
    private TextView transactionText;
    
    /**
     * Key for the pay-result request; it is kept across recreation through the saved state.
     */
    private String orderNo;
    
    @Override
    protected void onRegisterControllerActions() {
        // Registering Pay_ResultInfo is what brings the requestPayResult reply to the callbacks
        // below.
        super.registerControllerAction(PayController.getInstance(),
                ActionCode.Pay_ResultInfo);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle extra) {
        if(ActionCode.Pay_ResultInfo.matches(actionType)) {
            super.showNormalView();
            // The Pay_ResultInfo reply is cast to PayResultData.
            fillResult((PayResultData) data);
        }
    }
    
    private void fillResult(PayResultData data) {
        // A null reply leaves every row as laid out.
        if(data != null) {
            timeText.setText(DateUtil.format(data.getPayTime(), "yyyy-MM-dd HH:mm"));
            transactionText.setText(data.getOrderNo());
            // The amount's string form is followed directly by the currency-unit string resource,
            // with no space between them.
            amountText.setText(data.getAmount() + getResources().getString(R.string.xw_unit_yuan));
            payModeText.setText(data.getPayWay());
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle extra) {
        if (ActionCode.Pay_ResultInfo.matches(actionType)) {
            // This screen has no header to rewrite, so a failure shows only a toast over the
            // unfilled rows.
            super.showNormalView();
            showToast(errorInfo.getMessage());
        }
    }
    
    @Override
    public void onViewCreatedComplete(View layout,Bundle savedInstanceState,Object renderD){
        // Loading stays until one of the two callbacks shows the normal view.
        super.showLoadingView();
        contentLayout.setVisibility(View.VISIBLE);
        PayController.getInstance().requestPayResult(orderNo, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle activityParamBundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (activityParamBundle != null) {
                orderNo = activityParamBundle.getString(BundleKeys.ORDER_NO);
                
            }
        }
        
        // Restored state replaces the launch argument after recreation.
        if (savedInstanceState != null) {
            orderNo = savedInstanceState.getString(BundleKeys.ORDER_NO);
            
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BundleKeys.ORDER_NO, orderNo);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_pay_recharge_result, null);
        
        // Views are injected before onViewCreatedComplete touches contentLayout.
        injectViews(view);
        setupListeners();
        setupData();
        return view;
    }

    private void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    private void setupListeners() {
        
    }

    private void setupData() {
    }

    @Override
    public boolean onBackPressed() {
        // Consuming back without finishing leaves the navigation button as the only exit.
        return true;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_complete);
        // The title is cleared, so the bar shows only the complete button.
        titleBar.setTitle("");
        titleBar.titleBarListener = null;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        boolean result = true;
        // The activity finishes only through this button, reporting RESULT_PAY_FINISH to the
        // caller.
        if(buttonId == TitleBarButton.NAVIGATION_BUTTON){
            getActivity().setResult(ExtraKeys.RESULT_PAY_FINISH);
            getActivity().finish();
        }else{
            result = super.onTitleBarNavigationButtonClick(v, buttonId);
        }
        
        return result;
    }

}
