/*
 * Loads and shows the signing details of a contract: service content, service way, rebate
 * proportion and an optional advertising block. The contract id, opportunity id and plugin type
 * come from the intent's parameter bundle, or from saved state when recreated.
 * OpenServiceController.loadSignDetails is called with them. The registered Contract_Sign_Details
 * result either fills the rows through showDetail, or shows the error message as a toast with the
 * empty view. Each row is built as a styled "label: value" text from one shared span list, which
 * setSpanText empties after every row.
 */
package com.xw.merchant.view.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.span.SpannableBuilder;
import com.xw.common.util.span.SpannableItem;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.sign.SignDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约详情
 */
public class SignDetailsFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_service_content)
    private TextView serviceContentText;
    @ViewInject(R.id.tv_service_way)
    private TextView serviceWayText;
    @ViewInject(R.id.tv_service_rebates_proportion)
    private TextView rebatesProportionText;
    @ViewInject(R.id.tv_advertising)
    private TextView advertisingText;
    @ViewInject(R.id.view_advertising)
    private View advertisingView;
    @ViewInject(R.id.tv_advertising_time)
    private TextView advertisingTimeText;
    @ViewInject(R.id.tv_protocol)
    private TextView protocolText;
    /**
     * 次级文字颜色
     */
    private ForegroundColorSpan secondaryColorSpan;
    /**
     * 辅助文字颜色
     */
    private ForegroundColorSpan assistColorSpan;
    /**
     * 主风格色
     */
    private ForegroundColorSpan redColorSpan;
    /**
     * 合同ID
     */
    private int contractId;
    /**
     * 机会点ID
     */
    private int opportunityId;
    /**
     * 应用ID
     */
    private PluginType pluginId;

    /**
     * Shared between rows: each row adds its items, then setSpanText builds the text and clears
     * the list for the next row.
     */
    private List<SpannableItem> spanItems = new ArrayList<>();

    /***
     * 签约详情数据
     */
    private SignDetailData detailData = new SignDetailData();

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(OpenServiceController.getInstance(), ActionCode.Contract_Sign_Details);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        return ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState,
                                      Object argsObj) {
        // The normal view is shown at once and progress is signalled with a loading dialog instead
        // of a loading view. The request is sent between the two calls.
        super.showNormalView();
        OpenServiceController.getInstance().loadSignDetails(contractId, opportunityId, pluginId);
        super.showLoadingDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys, including the mixed case of "opportunity_Id", must match those read in
        // onCreate, or recreation restores 0 and null.
        outState.putInt("contract_id", contractId);
        outState.putInt("opportunity_Id", opportunityId);
        outState.putSerializable("PLUGIN_ID", pluginId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(getActivity().getResources().getString(R.string.xwm_sign_details));

        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                // Missing keys give 0 for the ids and null for the plugin; a saved state read
                // below overrides these values.
                contractId = bundle.getInt("contract_id");
                opportunityId = bundle.getInt("opportunity_Id");
                pluginId = (PluginType) bundle.getSerializable("PLUGIN_ID");
            }
        }
        if (savedInstanceState != null) {
            contractId = savedInstanceState.getInt("contract_id", 0);
            opportunityId = savedInstanceState.getInt("opportunity_Id", 0);
            pluginId = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_sign_details, null);
        // Views are injected before bindListeners, which needs the injected protocolText.
        ViewUtils.inject(this, view);
        bindListeners();
        // The colour spans must exist before showDetail runs, or null spans would be passed into
        // the span items.
        initColors();
        return view;
    }

    private void bindListeners() {
        protocolText.setOnClickListener(this);
    }

    private void initColors() {
        assistColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.xwm_textcolor_assist));
        secondaryColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.xwm_textcolor_Primary_second));
        redColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.xwm_bg_primary_red));
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData,
                                          Bundle bundle) {
        if (ActionCode.Contract_Sign_Details.matches(actionType)) {

            detailData = (SignDetailData) responseData;
            showDetail(detailData);

            super.showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Contract_Sign_Details.matches(actionType)) {
            // On failure the error text is shown as a toast and the empty view replaces the
            // content.
            showToast(errorInfo.getMessage());
            super.showEmptyView();
        }
    }

    private void showDetail(SignDetailData detailData) {
        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_service_content) + ":").append("    ").toString(),
                null, assistColorSpan));
        spanItems.add(new SpannableItem(detailData.getServiceContent(),
                new AbsoluteSizeSpan(16, true), secondaryColorSpan));
        setSpanText(serviceContentText, spanItems);

        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_service_way) + ":").append("    ").toString(),
                null, assistColorSpan));
        spanItems.add(new SpannableItem(detailData.getServiceWay(),
                new AbsoluteSizeSpan(16, true), secondaryColorSpan));
        setSpanText(serviceWayText, spanItems);

        spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_service_rebates_proportion) + ":").append("    ").toString(),
                null, assistColorSpan));
        // The rebate value gets a "%" suffix, so 15 shows as "15%", and it is coloured red rather
        // than secondary.
        spanItems.add(new SpannableItem(detailData.getRebatesProportion() + "%",
                new AbsoluteSizeSpan(16, true), redColorSpan));
        setSpanText(rebatesProportionText, spanItems);

        // Any advertising state above 0 shows the advertising block, while 0 or a negative value
        // hides all three of its views. The label padding differs per row: nine spaces for the
        // advertising label, five for its time label, and four elsewhere.
        if (detailData.getAdvertisingState() > 0) {
            spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_service_advertising) + ":").append("         ").toString(), null, assistColorSpan));
            spanItems.add(new SpannableItem(detailData.getAdvertisingContent().toString(), new AbsoluteSizeSpan(16, true), secondaryColorSpan));
            setSpanText(advertisingText, spanItems);

            spanItems.add(new SpannableItem(new StringBuffer(getResources().getString(R.string.xwm_sign_service_advertising_time) + ":").append("     ").toString(),
                    null, assistColorSpan));
            spanItems.add(new SpannableItem(detailData.getAdvertisingTime(), new AbsoluteSizeSpan(16, true), secondaryColorSpan));
            setSpanText(advertisingTimeText, spanItems);

            advertisingView.setVisibility(View.VISIBLE);
            advertisingText.setVisibility(View.VISIBLE);
            // The time text is filled either way, but it is shown only when the time state is also
            // above 0.
            if (detailData.getAdvertisingTimeState() > 0)
                advertisingTimeText.setVisibility(View.VISIBLE);
            else
                advertisingTimeText.setVisibility(View.GONE);
        } else {
            advertisingView.setVisibility(View.GONE);
            advertisingText.setVisibility(View.GONE);
            advertisingTimeText.setVisibility(View.GONE);
        }

    }


    private void setSpanText(TextView textview, List<SpannableItem> list) {
        // Builds the styled text from the items in order and then clears the list. Every row in
        // showDetail relies on this clearing to start empty.
        textview.setText(SpannableBuilder.build(getActivity(), list).getText());
        list.clear();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
