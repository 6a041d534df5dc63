/*
 * Shows the receipt for a finished brand payment. onCreate takes the pay mode, order number and
 * service cycle from the activity's parameter bundle, and saved state then overrides them;
 * onSaveInstanceState writes the same three keys back. After the views are injected,
 * onViewCreatedComplete shows the loading view and asks PayController for the result of orderNo.
 * The answer arrives in updateViewWithSuccessData or updateViewWithFailData because
 * onRegisterControllerActions registered Pay_ResultInfo. Back presses are swallowed, so the title
 * bar's close button is the only way out.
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
import com.xw.common.bean.pay.ServiceCycleConstans;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.PayMode;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.pay.PayResultData;

/**
 * Shows the result of a brand payment: the header reads success unless the Pay_ResultInfo request,
 * keyed by the order number, fails (such as an order not paid yet), when it reads the failure's reason.
 */
public class PayBrandResultFragment extends BaseViewFragment{
    
    /**
     * Header text: set to the success string before the request goes out, and replaced only when
     * the request fails.
     */
    @ViewInject(R.id.tv_result)
    private TextView resultText;
    /**
     * Made visible before the response arrives, so the detail rows stay on screen even when the
     * request fails.
     */
    @ViewInject(R.id.llayout)
    private LinearLayout contentLayout;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_describe)
    private TextView describeText;
    @ViewInject(R.id.tv_water)
    private TextView waterText;
    @ViewInject(R.id.tv_pay_way)
    private TextView payWayText;
    @ViewInject(R.id.tv_pay_time)
    private TextView payTimeText;
    @ViewInject(R.id.tv_order)
    private TextView orderText;
    
    private PayMode payInfo;
    /**
     * Arrives under the "CONTRACT_ID" key and supplies the description row, which the pay-result
     * response does not carry.
     */
    private ServiceCycleConstans serviceCycle;
    /**
     * Key for the pay-result request; it is restored from saved state so a recreated fragment asks
     * about the same order.
     */
    private String orderNo;
    
    @Override
    protected void onRegisterControllerActions() {
        // Without this registration, the result of requestPayResult would never reach the two
        // updateView methods below.
        super.registerControllerAction(PayController.getInstance(),
                ActionCode.Pay_ResultInfo);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle extra) {
        // Other action types delivered to this fragment fall through untouched.
        if(ActionCode.Pay_ResultInfo.matches(actionType)) {
            super.showNormalView();
            fillResult((PayResultData) data);
        }
    }
    
    private void fillResult(PayResultData data) {
        // A null response leaves the detail rows as laid out, while the header keeps its success
        // text.
        if(data != null) {
            nameText.setText(data.getName());
            // Built from the passed-in service cycle, not the response: its name, a comma and
            // three spaces, a yuan sign, then getPriceFixed().
            describeText.setText(serviceCycle.getName() + ",   ￥"+serviceCycle.getPriceFixed());//期数改变描述变化
            // Concatenating with "" turns the flow number into a String before it is set.
            waterText.setText(data.getFlowNumber()+"");
            payWayText.setText(data.getPayWay());
            // The pattern gives a four-digit year, month and day, then 24-hour time down to
            // minutes.
            payTimeText.setText(DateUtil.format(data.getPayTime(), "yyyy-MM-dd HH:mm"));
            orderText.setText(data.getOrderNo());
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle extra) {
        if (ActionCode.Pay_ResultInfo.matches(actionType)) {
            super.showNormalView();
            // The failure message overwrites the success header and is also shown as a toast.
            resultText.setText(errorInfo.getMessage());
            showToast(errorInfo.getMessage());
        }
    }
    
    @Override
    public void onViewCreatedComplete(View layout,Bundle savedInstanceState,Object renderD){
        // Both response callbacks switch back to the normal view, so loading ends whichever way
        // the request goes.
        super.showLoadingView();
        contentLayout.setVisibility(View.VISIBLE);
        resultText.setText("支付成功");
        PayController.getInstance().requestPayResult(orderNo, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle activityParamBundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (activityParamBundle != null) {
                payInfo = (PayMode) activityParamBundle.getSerializable(BundleKeys.PAY_MODE);
                orderNo = activityParamBundle.getString(BundleKeys.ORDER_NO);
                serviceCycle = (ServiceCycleConstans) activityParamBundle.getSerializable("CONTRACT_ID");
                
            }
        }
        
        // Read after the intent, so values restored after recreation win over the launch
        // arguments.
        if (savedInstanceState != null) {
            payInfo = (PayMode) savedInstanceState.getSerializable(BundleKeys.PAY_MODE);
            orderNo = savedInstanceState.getString(BundleKeys.ORDER_NO);
            serviceCycle = (ServiceCycleConstans) savedInstanceState.getSerializable("CONTRACT_ID");
            
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BundleKeys.PAY_MODE, payInfo);
        outState.putString(BundleKeys.ORDER_NO, orderNo);
        // The key must match the one read in onCreate, or serviceCycle comes back null after
        // recreation.
        outState.putSerializable("CONTRACT_ID", serviceCycle);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_pay_brand_result, null);
        
        // Injection runs right after inflation, so the @ViewInject fields are filled before
        // onViewCreatedComplete uses them.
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
        // Returning true consumes back without finishing, so the activity result is set only
        // through the title bar button.
        return true;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_close);
        // The title is cleared, so the bar shows only its close button.
        titleBar.setTitle("");
        titleBar.titleBarListener = null;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        boolean result = true;
        if(buttonId == TitleBarButton.RIGHT){
            // 关闭 (the title bar's only button): RESULT_PAY_FINISH tells the launching activity that payment is complete before this
            // one closes.
            getActivity().setResult(ExtraKeys.RESULT_PAY_FINISH);
            getActivity().finish();
        }else{
            // Every other button falls back to the base fragment's handling.
            result = super.onTitleBarNavigationButtonClick(v, buttonId);
        }
        
        return result;
    }

}
