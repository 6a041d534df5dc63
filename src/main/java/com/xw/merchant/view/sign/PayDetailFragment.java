/*
 * Loads and shows the payment details of a contract, selected by contract id, opportunity id and
 * plugin type. onCreate takes these three values from the intent's parameter bundle, or from saved
 * state when recreated. onViewCreatedComplete passes them to PayController.loadPayDetail. The
 * registered Pay_Detail result then fills the view through showDetail, or shows the error view on
 * failure. showDetail sets plain texts, shows the payment flow and time only for a non-zero pay
 * state, and lists the quote items through the inner QuoteAdapter.
 */
package com.xw.merchant.view.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.span.SpannableItem;
import com.xw.common.widget.NoScrollListView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.pay.PayDetailData;
import com.xw.merchant.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付详情界面
 */
public class PayDetailFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.scrollView)
    private ObservableScrollView scrollView;
    @ViewInject(R.id.tv_type)
    private TextView typeText;
    @ViewInject(R.id.tv_price)
    private TextView priceText;
    @ViewInject(R.id.tv_trade)
    private TextView tradeText;
    @ViewInject(R.id.tv_pay_way)
    private TextView payWayText;
    @ViewInject(R.id.listView)
    private NoScrollListView listView;
    @ViewInject(R.id.tv_protocol)
    private TextView protocolText;
    @ViewInject(R.id.llayout_time)
    private LinearLayout timeLayout;
    @ViewInject(R.id.tv_pay_time)
    private TextView payTimeText;
    @ViewInject(R.id.llayout_flow)
    private LinearLayout flowLayout;
    @ViewInject(R.id.tv_pay_flow)
    private TextView payFlowText;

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

    private List<SpannableItem> items = new ArrayList<>();

    private PayDetailData detailData;
    /**
     * A new adapter is created and attached on each successful load.
     */
    private QuoteAdapter quoteAdapter;

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(PayController.getInstance(), ActionCode.Pay_Detail);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {
        if (ActionCode.Pay_Detail.matches(actionType)) {
            detailData = (PayDetailData) responseData;
            showDetail(detailData);
            super.showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Pay_Detail.matches(actionType)) {
            super.showErrorView(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object argsObj) {
        super.showLoadingView();
        // pluginId is null and the ids are 0 when the launching bundle lacked those keys.
        PayController.getInstance().loadPayDetail(contractId, opportunityId, pluginId);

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
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                // getSerializable returns null when "PLUGIN_ID" is missing, and the cast accepts
                // null. The key names must match onSaveInstanceState.
                pluginId = (PluginType) bundle.getSerializable("PLUGIN_ID");
                contractId = bundle.getInt("CONTRACT_ID");
                opportunityId = bundle.getInt("OPPORTUNITY_ID");
            }
        }
        // Saved state overrides the intent values, and missing ids fall back to 0.
        if (savedInstanceState != null) {
            pluginId = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
            contractId = savedInstanceState.getInt("CONTRACT_ID", 0);
            opportunityId = savedInstanceState.getInt("OPPORTUNITY_ID", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("PLUGIN_ID", pluginId);
        outState.putInt("CONTRACT_ID", contractId);
        outState.putInt("OPPORTUNITY_ID", opportunityId);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_pay_details, null);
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
                if (detailData != null)
                    ActivityLauncher.startSignProtocol(getActivity(), contractId + "", 0, pluginId, detailData.getProtocol());
            }
            break;
        }
    }

    private void showDetail(PayDetailData data) {
        String typeString = "";
        // equals is called on the constant, so a null or unmatched pluginId falls through every
        // branch and leaves the type text empty.
        if (PluginType.FindShop.equals(pluginId)) {
            typeString = getResources().getString(R.string.xwm_service_siting_title);
        } else if (PluginType.TransferShop.equals(pluginId)) {
            typeString = getResources().getString(R.string.xwm_service_transfer_title);
        } else if (PluginType.Recruitment.equals(pluginId)) {
            typeString = getResources().getString(R.string.xwm_service_recruitment);
        }
        typeText.setText(typeString);
        priceText.setText(data.getPrice().toString() + getResources().getString(R.string.xw_unit_payment));
        tradeText.setText(data.getTrade() + "");
        payWayText.setText(data.getPayWay());
        // A pay state of 0 hides both the flow and time rows and leaves their texts unset. Any
        // other value, including negatives, shows and fills them.
        if (data.getPayState() == 0) {
            flowLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            payFlowText.setText(data.getPayFlow());
            payTimeText.setText(MoneyFormatter.format(data.getPayTime(), "yyyy-MM-dd HH:mm"));
        }

        quoteAdapter = new QuoteAdapter(getActivity());
        listView.setAdapter(quoteAdapter);
        // getQuoteItems takes the activity as its context argument, and the adapter is given these
        // rows only after it is attached.
        quoteAdapter.setData(data.getQuoteItems(getActivity()));

        // Scrolls smoothly to a vertical offset of 20 pixels once the content has been set.
        scrollView.smoothScrollTo(0, 20);
    }

    /**
     * Binds each PayDetailItem's title and name into the quote row layout.
     */
    public class QuoteAdapter extends BaseListAdapter<PayDetailData.PayDetailItem> {
        public QuoteAdapter(Context context) {
            // Passes null as the initial data; rows arrive later through setData in showDetail.
            super(context, null, R.layout.xwm_layout_sign_quote_content_item);
        }

        @Override
        public void bindView(ViewHolder holder, PayDetailData.PayDetailItem item) {
            holder.setText(R.id.tv_title, item.title);
            holder.setText(R.id.tv_name, item.name);

            TextView tv = (TextView) holder.getView(R.id.tv_name);
            // TextUtils.isEmpty is true for both null and "", so a missing name hides its view
            // instead of leaving a blank line.
            if (!TextUtils.isEmpty(item.name)) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

}
