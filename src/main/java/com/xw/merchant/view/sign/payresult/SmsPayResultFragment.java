/*
 * Shows the result of buying an SMS package. The package data and order number come from the
 * launching intent's parameter bundle, with saved state overriding them. The package name and
 * description are filled as soon as the view is inflated. After the view is created, PayController
 * is asked for the trade of that order. The success callback writes the returned order number into
 * the order field, the failure callback shows a toast, and the title bar's back button finishes
 * with RESULT_OK.
 */
package com.xw.merchant.view.sign.payresult;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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
import com.xw.merchant.viewdata.pay.TradeInfo;
import com.xw.merchant.viewdata.sms.SmsPackageData;

/**
 * <p>标题: SmsPayResultFragment.java</p>
 * <p>描述:购买套餐结果</p>
 */
public class SmsPayResultFragment extends BaseViewFragment {

    @ViewInject(R.id.tv_name)
    private TextView nameText;//套餐名称

    @ViewInject(R.id.tv_describe)
    private TextView describeText;//套餐描述

    @ViewInject(R.id.tv_order)
    private TextView orderText;//订单编号

    /**
     * Stored under the literal key sms_goods in both the intent bundle and saved state; fillTexts
     * reads its price and description.
     */
    private SmsPackageData goods;//套餐对象信息

    private String orderNo;//订单号

    @Override
    protected void onRegisterControllerActions() {
        // Trade_get is the only action delivered to the update callbacks.
        super.registerControllerAction(PayController.getInstance(), ActionCode.Trade_get);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData result, Bundle extraData) {
        if (ActionCode.Trade_get.matches(type)) {
            super.showNormalView();
            TradeInfo tradeInfo = (TradeInfo) result;
            // A null trade leaves the order field empty, and the normal view has already been
            // restored above.
            if (tradeInfo == null) {
                return;
            }
            //订单编号
            orderText.setText(tradeInfo.getOrderNo());
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo error, Bundle extraData) {
        if (ActionCode.Trade_get.matches(type)) {
            showToast(error.getMessage());
            super.showNormalView();
        }
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object data) {
        // The normal view is shown before the request because the package fields are already
        // filled; only the order number waits on the response.
        super.showNormalView();
        //请求订单详情
        PayController.getInstance().getTrade(orderNo);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_close);
        titleBar.setTitle("");
        titleBar.leftButton = null;
        return titleBar;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key has to match the literal read back in onCreate.
        outState.putSerializable("sms_goods", goods);
        outState.putString(BundleKeys.ORDER_NO, orderNo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle data = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (data != null) {
                goods = (SmsPackageData) data.getSerializable("sms_goods");
                orderNo = data.getString(BundleKeys.ORDER_NO);
            }
        }

        // Saved state overwrites the values taken from the intent.
        if (savedInstanceState != null) {
            orderNo = savedInstanceState.getString(BundleKeys.ORDER_NO);
            goods = (SmsPackageData) savedInstanceState.getSerializable("sms_goods");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_buy_short_message_pay_result, null);
        bindViews(view);
        // fillTexts needs both goods from onCreate and the fields injected by bindViews, so it
        // must follow bindViews.
        fillTexts();
        setupListeners();
        return view;
    }
    /**
     * <p>绑定控件</p>
     * <p>@param rootView 根视图</p>
     */
    private void bindViews(View rootView) {
        ViewUtils.inject(this, rootView);
    }

    /**
     * <p>填充文本框</p>
     */
    private void fillTexts() {
        // For example, a price of 10 shows as 10元短信套餐.
        nameText.setText(goods.getPrice() + "元短信套餐");

        describeText.setText(goods.getDescription());
    }

    /**
     * <p>设置监听</p>
     */
    private void setupListeners() {
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View sender, int buttonType) {
        boolean onClicked = false;
        // Only ID_BACK finishes here with RESULT_OK; every other button goes to the base handler.
        if(buttonType == TitleBarButton.ID_BACK){
            getActivity().setResult(ExtraKeys.RESULT_OK);
            getActivity().finish();
            onClicked = true;
        }else{
            onClicked =  super.onTitleBarNavigationButtonClick(sender, buttonType);
        }

        return onClicked;
    }

}
