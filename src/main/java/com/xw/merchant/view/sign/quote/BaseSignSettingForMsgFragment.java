/*
 * Abstract base for the signing-quote screen opened from a message. It builds its views in code
 * inside a scroll view. Once the view is created, it reads SignBizInfoData from the launch
 * parameters, derives signType from its plugin type and calls the subclass's showBizInfo to fill
 * the views. Tapping submit either starts signing directly for the Reservation type or opens the
 * service purchase for the opportunity for every other type. No controller actions are registered,
 * so both update callbacks are left empty.
 */
package com.xw.merchant.view.sign.quote;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.widget.NoScrollListView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.bizinfo.SignBizInfoData;
import com.xw.merchant.widget.WidgetUtil;

/**
 * 消息中的签约报价：显示服务、价格、预付金与报价说明，确认后签约（预约）或去开通服务。
 * 报价信息由启动参数 KEY_BIZ_INFO 传入；子类决定显示内容。
 */
public abstract class BaseSignSettingForMsgFragment extends BaseViewFragment implements View.OnClickListener {

    /** 启动参数：签约报价的业务信息（SignBizInfoData） */
    public static final String KEY_BIZ_INFO = "biz_info";

    /**
     * These views are created in onCreateContentView and left for subclasses to fill in
     * showBizInfo; prepaidLayout holds both the fixed label and prepaidText, so hiding it hides
     * the whole line.
     */
    protected ScrollView scrollView;
    protected TextView typeText;
    protected TextView priceText;
    protected LinearLayout prepaidLayout;
    protected TextView prepaidText;
    protected TextView signHintText;
    protected ListView serviceList;
    protected TextView submitButton;
    /** 签约的服务类型 */
    protected PluginType signType = PluginType.Blank;
    /**
     * Stays null when the launch parameter is missing, which makes onClick ignore the submit
     * button.
     */
    private SignBizInfoData bizInfo;

    /** 显示报价信息 */
    protected abstract void showBizInfo(SignBizInfoData signBizInfo);

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity context = getActivity();
        scrollView = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // One 16-dp value sets the column's padding and, halved, the submit button's vertical
        // padding.
        int padding = WidgetUtil.dp(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        scrollView.addView(layout);
        typeText = addText(layout, 16, 0xff333333);
        priceText = addText(layout, 20, 0xfffe4049);
        prepaidLayout = new LinearLayout(context);
        layout.addView(prepaidLayout);
        TextView prepaidLabel = addText(prepaidLayout, 14, 0xff666666);
        prepaidLabel.setText("预付金：");
        prepaidText = addText(prepaidLayout, 14, 0xfffe4049);
        signHintText = addText(layout, 12, 0xff999999);
        serviceList = new NoScrollListView(context);
        layout.addView(serviceList);
        submitButton = addText(layout, 16, 0xffffffff);
        submitButton.setText("确认签约");
        submitButton.setBackgroundColor(0xfffe4049);
        submitButton.setGravity(android.view.Gravity.CENTER);
        submitButton.setPadding(0, padding / 2, 0, padding / 2);
        submitButton.setOnClickListener(this);
        return scrollView;
    }

    /**
     * Creates a TextView with the given sp size and colour and appends it to layout, so views
     * appear in the order they are added.
     */
    private static TextView addText(LinearLayout layout, float sizeSp, int color) {
        TextView view = new TextView(layout.getContext());
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        layout.addView(view);
        return view;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        super.onViewCreatedComplete(view, savedInstanceState, data);
        Bundle bundle = getActivityParamBundle();
        // A missing bundle or key shows the empty view and leaves signType as Blank, and
        // showBizInfo is never called.
        bizInfo = bundle == null ? null : (SignBizInfoData) bundle.getSerializable(KEY_BIZ_INFO);
        if (bizInfo == null) {
            showEmptyView();
            return;
        }
        // signType is set before showBizInfo runs, and onClick later branches on it.
        signType = PluginType.fromValue(bizInfo.getPluginType());
        showBizInfo(bizInfo);
        showNormalView();
    }

    /**
     * 预约服务直接签约；其他服务去选择支付方式开通
     */
    @Override
    public void onClick(View v) {
        // Only the submit button reacts, and only after the quote info has loaded.
        if (v != submitButton || bizInfo == null) {
            return;
        }
        if (PluginType.Reservation.equals(signType)) {
            // Reservation signs straight away; the returning result is identified by
            // REQUEST_SIGN_CONTRACT.
            OpenServiceController.getInstance().startSign(this, bizInfo.getOpportunityId(), RequestCode.REQUEST_SIGN_CONTRACT);
        } else {
            // Every other type, Blank included, opens the service for this opportunity under
            // REQUEST_OPEN_MEMBER.
            OpenServiceController.getInstance().startOpenServiceForOpportunity(this, 0, signType,
                    bizInfo.getOpportunityId(), ExtraKeys.REQUEST_OPEN_MEMBER);
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // 报价信息由启动参数传入，不向控制器请求
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data,
                                          Bundle extra) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
                                       Bundle extra) {
    }
}
