/*
 * Abstract base for the signing-settings screen, which shows a rebate quote and lets the user
 * confirm signing after ticking the agreement box. Views are built in code. Once the view is
 * created, the RebateViewData from the launch parameters sets price and goes to showQuote, and
 * then onQuoteLoaded and updateSubmitState run in that order. The submit button starts disabled
 * and is re-evaluated by updateSubmitState on every checkbox change. A tap with the box checked
 * ends the activity with RESULT_SIGN_OK. No controller actions are registered.
 */
package com.xw.merchant.view.sign.quote;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.sign.RebateViewData;
import com.xw.merchant.widget.WidgetUtil;

import java.math.BigDecimal;

/**
 * 签约设置：显示返佣报价，勾选同意协议后确认签约（结果 RESULT_SIGN_OK 返回给发起页）。
 * 报价由启动参数 KEY_REBATE 传入；子类决定显示内容与确认按钮何时可用。
 */
public abstract class BaseSignSettingFragment extends BaseViewFragment implements View.OnClickListener {

    /** 启动参数：返佣报价（RebateViewData） */
    public static final String KEY_REBATE = "rebate";

    protected TextView labelText;
    protected TextView costText;
    protected TextView rebateProportionText;
    protected TextView hintText;
    protected CheckBox agreeCheckBox;
    protected TextView submitButton;
    /** 报价金额，未加载时为0 */
    protected BigDecimal price = BigDecimal.ZERO;

    /** 报价加载后的界面调整 */
    protected abstract void onQuoteLoaded();

    /** 显示报价 */
    protected abstract void showQuote(RebateViewData quoteInfo);

    /** 按当前状态设置确认按钮是否可用 */
    protected abstract void updateSubmitState();

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = WidgetUtil.dp(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        labelText = addText(layout, 14, 0xff666666);
        costText = addText(layout, 20, 0xfffe4049);
        rebateProportionText = addText(layout, 20, 0xfffe4049);
        hintText = addText(layout, 12, 0xff999999);
        agreeCheckBox = new CheckBox(context);
        agreeCheckBox.setText("我已阅读并同意服务协议");
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle asks the subclass to re-decide whether submitting is allowed, so
                // its rule can depend on the box and on the loaded quote.
                updateSubmitState();
            }
        });
        layout.addView(agreeCheckBox);
        submitButton = addText(layout, 16, 0xffffffff);
        submitButton.setText("确认签约");
        submitButton.setBackgroundColor(0xfffe4049);
        submitButton.setGravity(android.view.Gravity.CENTER);
        submitButton.setPadding(0, padding / 2, 0, padding / 2);
        submitButton.setOnClickListener(this);
        // Starts disabled; after this, only the subclass's updateSubmitState changes it.
        submitButton.setEnabled(false);
        return layout;
    }

    /**
     * Creates a TextView with the given sp size and colour and appends it, so the column's order
     * is the order of the calls above.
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
        RebateViewData rebate = bundle == null ? null : (RebateViewData) bundle.getSerializable(KEY_REBATE);
        // A missing bundle or key shows the empty view, price stays zero and none of the subclass
        // hooks run until the checkbox is toggled.
        if (rebate == null) {
            showEmptyView();
            return;
        }
        // A quote without an amount keeps price at zero instead of setting it to null.
        if (rebate.getRebateAmount() != null) {
            price = rebate.getRebateAmount();
        }
        // showQuote fills the views before onQuoteLoaded adjusts them, and updateSubmitState runs
        // last so it sees the final state.
        showQuote(rebate);
        onQuoteLoaded();
        updateSubmitState();
        showNormalView();
    }

    @Override
    public void onClick(View v) {
        // The checkbox is checked again here, so no result is set without agreement even if the
        // button was enabled.
        if (v == submitButton && agreeCheckBox.isChecked()) {
            getActivity().setResult(RequestCode.RESULT_SIGN_OK);
            getActivity().finish();
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // 报价由启动参数传入，不向控制器请求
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
