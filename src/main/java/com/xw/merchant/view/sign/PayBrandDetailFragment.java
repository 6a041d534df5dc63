/*
 * Loads and shows the payment details of one brand payment, identified by an int id. onCreate
 * reads the id from the launching intent's parameter bundle, and a saved instance state overrides
 * it. onCreateContentView inflates the layout, injects the views and builds the colour spans.
 * onViewCreatedComplete shows the loading view and asks BrandController to load the pay info.
 * Because of the registration in onRegisterControllerActions, the result comes back through
 * updateViewWithSuccessData or updateViewWithFailData. showPayInfo fills each row as a styled
 * "label: value" text, using one shared span list that setSpanText consumes and empties row by
 * row.
 */
package com.xw.merchant.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.span.SpannableBuilder;
import com.xw.common.util.span.SpannableItem;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌支付详情
 */
public class PayBrandDetailFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * The views below are bound by ViewUtils.inject in initViews, so they are null until
     * onCreateContentView has run.
     */
    @ViewInject(R.id.tv_service_content)
    private TextView serviceContentText;
    @ViewInject(R.id.tv_service_way)
    private TextView serviceWayText;
    @ViewInject(R.id.tv_service_charge)
    private TextView serviceChargeText;
    @ViewInject(R.id.tv_pay_number)
    private TextView payNumberText;
    @ViewInject(R.id.tv_pay_way)
    private TextView payWayText;
    @ViewInject(R.id.tv_pay_time)
    private TextView payTimeText;
    @ViewInject(R.id.tv_advertising)
    private TextView advertisingText;
    @ViewInject(R.id.view_advertising)
    private View advertisingView;
    @ViewInject(R.id.tv_advertising_time)
    private TextView advertisingTimeText;
    @ViewInject(R.id.tv_pay_flow_number_title)
    private TextView payFlowNumberTitleText;
    @ViewInject(R.id.tv_pay_flow_number)
    private TextView payFlowNumberText;
    @ViewInject(R.id.tv_protocol)
    private TextView protocolText;
    @ViewInject(R.id.ll_pay_flow_number_module)
    private LinearLayout payFlowNumberModule;

    /**
     * 次级文字颜色
     */
    private ForegroundColorSpan secondaryColorSpan;
    /**
     * 辅助文字颜色
     */
    private ForegroundColorSpan assistColorSpan;
    /**
     * 红色
     */
    private ForegroundColorSpan redColorSpan;
    /**
     * 品牌支付ID
     */
    private int payInfoId;

    /**
     * Scratch list shared by every row: a row adds its label and value items, then setSpanText
     * builds the text and clears the list. Any items left over would leak into the next row.
     */
    private List<SpannableItem> spanItems = new ArrayList<>();

    /**
     * Stays null until the success callback stores the response; onClick checks it before opening
     * the protocol.
     */
    private BrandPayInfo detailData;

    @Override
    protected void onRegisterControllerActions() {
        // Only Brand_PayInfo results are registered, and both update callbacks also filter on this
        // action code.
        super.registerControllerAction(BrandController.getInstance(), ActionCode.Brand_PayInfo);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {
        if (ActionCode.Brand_PayInfo.matches(actionType)) {
            detailData = (BrandPayInfo) responseData;
            // The rows are filled before the normal view replaces the loading view, so the content
            // never appears half-empty.
            showPayInfo(detailData);
            super.showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Brand_PayInfo.matches(actionType)) {
            super.showErrorView(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object argsObj) {
        super.showLoadingView();
        // payInfoId is 0 here if neither the intent bundle nor the saved state supplied an "id".
        BrandController.getInstance().loadPayInfo(payInfoId);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        return ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(getResources().getString(R.string.xwm_sign_pay_details));
        Intent intent = getActivityIntent();
        // The intent is read first and the saved state after it, so after recreation the saved
        // value wins. Bundle.getInt returns 0 when the key is absent.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                payInfoId = bundle.getInt("id");
            }
        }
        if (savedInstanceState != null) {
            payInfoId = savedInstanceState.getInt("id", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "id" must match the one read in onCreate, or a recreated fragment would load id
        // 0.
        outState.putInt("id", payInfoId);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_pay_brand_details, null);
        // initViews must run first, because bindListeners uses the injected protocolText.
        initViews(view);
        bindListeners();
        initData();
        return view;
    }

    private void initViews(View view) {
        ViewUtils.inject(this, view);
        assistColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.xwm_textcolor_assist));
        secondaryColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.xwm_textcolor_Primary_second));
        redColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.xwm_bg_primary_red));
    }

    private void bindListeners() {
        protocolText.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_protocol: {
                // Clicks that come before the detail has loaded do nothing, because the protocol
                // text comes from the response.
                if (detailData != null)
                    ActivityLauncher.startBrandProtocol(getActivity(), payInfoId, detailData.getProtocol());
            }
            break;
        }
    }

    private void showPayInfo(BrandPayInfo data) {
        String serviceText = getResources().getString(R.string.xw_brand);
        // Each label is the resource text plus ":" and four spaces, in the assist colour with no
        // size span. The value that follows is sized 16 dip (the true flag) and uses the secondary
        // colour. The service content value here is a fixed resource string, not response data.
        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_service_content) + ":").append("    ").toString(),
                null, assistColorSpan));
        spanItems.add(new SpannableItem(serviceText, new AbsoluteSizeSpan(16, true), secondaryColorSpan));
        setSpanText(serviceContentText, spanItems);

        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_service_way) + ":").append("    ").toString(),
                null, assistColorSpan));
        spanItems.add(new SpannableItem(data.getServiceWay(), new AbsoluteSizeSpan(16, true), secondaryColorSpan));
        setSpanText(serviceWayText, spanItems);

        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_service_price) + ":").append("    ").toString(),
                null, assistColorSpan));
        // The price uses the object's toString with the payment unit appended, and it is shown in
        // red rather than the secondary colour.
        spanItems.add(new SpannableItem(data.getPrice().toString() + getResources().getString(R.string.xw_unit_payment), new AbsoluteSizeSpan(16, true), redColorSpan));
        setSpanText(serviceChargeText, spanItems);

        // The advertising block is always hidden on this screen.
        advertisingView.setVisibility(View.GONE);
        advertisingText.setVisibility(View.GONE);
        advertisingTimeText.setVisibility(View.GONE);

        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_pay_water) + ":").append("    ").toString(),
                null, assistColorSpan));
        // Concatenating "" turns the trade number into text whatever its type.
        spanItems.add(new SpannableItem(data.getTradeNumber() + "", new AbsoluteSizeSpan(16, true), secondaryColorSpan));
        setSpanText(payNumberText, spanItems);
        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_pay_way) + ":").append("    ").toString(),
                null, assistColorSpan));
        spanItems.add(new SpannableItem(data.getPayWay(), new AbsoluteSizeSpan(16, true), secondaryColorSpan));
        setSpanText(payWayText, spanItems);
        // The pay flow module and the pay time row are always made visible here; nothing depends
        // on payment state.
        payFlowNumberModule.setVisibility(View.VISIBLE);
        payTimeText.setVisibility(View.VISIBLE);
        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_time) + ":").append("    ").toString(),
                null, assistColorSpan));
        // The pay time is formatted with a year-month-day hour:minute pattern through
        // MoneyFormatter.
        spanItems.add(new SpannableItem(MoneyFormatter.format(data.getPayTime(), "yyyy-MM-dd HH:mm"), new AbsoluteSizeSpan(16, true), secondaryColorSpan));
        setSpanText(payTimeText, spanItems);
        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_pay_number) + ":").append("    ").toString(),
                null, assistColorSpan));
        // The flow number title view receives only its label, and the value goes to a separate
        // view. This works because setSpanText empties the list between the two calls.
        setSpanText(payFlowNumberTitleText, spanItems);
        spanItems.add(new SpannableItem(data.getPayFlowNumber(), new AbsoluteSizeSpan(16, true), secondaryColorSpan));
        setSpanText(payFlowNumberText, spanItems);
    }

    private void setSpanText(TextView textview, List<SpannableItem> list) {
        // The text is built from the items in list order. Clearing afterwards is what lets every
        // caller reuse the same list for the next row.
        textview.setText(SpannableBuilder.build(getActivity(), list).getText());
        list.clear();
    }
}
