/*
 * Shows the result of a coupon check: four amount strings, already formatted by the sender, are
 * read from the activity intent's parameter bundle and placed in four text views. The title bar
 * has no back button; its right close button and the commit button both finish the activity and
 * call the controller to end the apply flow. ViewUtils binds the views first, then listeners and
 * data are attached in that order, because both use the injected fields. No controller actions are
 * registered, so the update callbacks are empty.
 */
package com.xw.merchant.view.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.controller.CouponController;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 抵扣成功页面 CouponSuccessFragment
 */
public class CouponSuccessFragment extends BaseViewFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_consumption_amount)
    private TextView consumptionAmountView;
    @ViewInject(R.id.tv_not_involved_amount)
    private TextView notInvolvedAmountView;
    @ViewInject(R.id.tv_discount_amount)
    private TextView discountAmountView;
    @ViewInject(R.id.tv_need_to_pay_amount)
    private TextView needToPayAmountView;
    @ViewInject(R.id.tv_commit)
    private TextView commitButton;

    private FragmentActivity hostActivity;
    /**
     * Defaults shown when no parameter bundle arrives; when the bundle is present, any missing key
     * replaces the default with null from Bundle.getString.
     */
    private String consumptionAmountText = "￥ 0.00";
    private String notInvolvedAmountText = "￥ 0.00";
    private String discountAmountText = "￥ 0.00";
    private String needToPayAmountText = "￥ 0.00";

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(this.getActivity());
        // Without a left button, the close button on the right and the commit button are the title
        // bar and content exits.
        titleBar2.leftButton = null;
        titleBar2.setTitle("");
        titleBar2.rightButton.text = this.getActivity().getString(R.string.xwm_close);
        titleBar2.showDivider = true;
        return titleBar2;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        // Closing both finishes this activity and ends the whole apply flow, so the earlier apply
        // screens are not returned to.
        if (id == TitleBarButton.RIGHT) {
            this.finishActivity();
            CouponController.getInstance().finishApplyFlow(getActivity());
            return true;
        }
        return super.onTitleBarNavigationButtonClick(v, id);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xwm_frag_apply_coupons_success, container, false);
        initViews(v);
        // Must follow initViews, because commitButton is set only by the ViewUtils injection.
        bindListeners();
        // Must follow initViews, which binds the TextViews through ViewUtils.
        bindData();
        return v;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {
        showNormalView();
    }

    private void initViews(View v) {
        ViewUtils.inject(this, v);
        hostActivity = this.getActivity();
    }

    private void bindListeners() {
        commitButton.setOnClickListener(this);
    }

    private void bindData() {
        Intent intent = this.getActivityIntent();
        if (intent != null) {
            Bundle subBundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (subBundle != null) {
                consumptionAmountText = subBundle.getString("consumption_amount");
                notInvolvedAmountText = subBundle.getString("not_involved_amount");
                discountAmountText = subBundle.getString("discount_amount");
                needToPayAmountText = subBundle.getString("need_to_pay_amount");

                consumptionAmountView.setText(consumptionAmountText);
                notInvolvedAmountView.setText(notInvolvedAmountText);
                discountAmountView.setText(discountAmountText);
                needToPayAmountView.setText(needToPayAmountText);
            }
        }
    }

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the injected commit view; other clicks are ignored.
        if (v == commitButton) {
            getActivity().finish();
            CouponController.getInstance().finishApplyFlow(getActivity());
        }
    }
}
