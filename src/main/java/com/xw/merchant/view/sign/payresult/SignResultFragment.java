/*
 * Shows a fixed service-signing completion message together with a customer-service contact. The
 * sign type is read from the launching intent's parameter bundle, with saved state overriding it.
 * Once the view is created, that type is sent to ServiceController to fetch the service phone. The
 * answer arrives through the update callbacks, which fill the customer view or show a toast. Both
 * the submit button and the back key finish the activity with RESULT_SIGN.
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
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.ServiceContactData;
import com.xw.merchant.widget.CustomerView;

/**
 * <p>标题: SignResultFragment.java</p>
 * <p>描述:服务签约结果界面 </p>
 */
public class SignResultFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_result)
    private TextView resultText;//结果

    @ViewInject(R.id.tv_remark)
    private TextView remarkText;//备注

    @ViewInject(R.id.customer_view)
    private CustomerView customerView;//客服联系方式

    @ViewInject(R.id.mtv_submit)
    private TextView submitButton;

    /**
     * Stays 0 when neither the intent bundle nor saved state holds SIGN_TYPE, and is passed
     * unchanged to getServicePhone.
     */
    private int signType;//类型

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(ServiceController.getInstance(),
                ActionCode.Service_GetPhone);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.leftButton = null;
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object data) {
        // The normal view is shown at once because the result text is static; the phone lookup
        // only fills the contact area later.
        super.showNormalView();
        //获取客服电话
        ServiceController.getInstance().getServicePhone(signType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the xwm_service_sign string resource rather than from
        // onCreateTitleBar.
        super.setTitle(getActivity().getResources().getString(R.string.xwm_service_sign));
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle data = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (data != null) {
                signType = data.getInt(BundleKeys.SIGN_TYPE, 0);
            }
        }

        if (savedInstanceState != null) {
            signType = savedInstanceState.getInt(BundleKeys.SIGN_TYPE, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BundleKeys.SIGN_TYPE, signType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_sign_result, null);
        // Injection must come before bindClickListeners and fillViews, which use submitButton,
        // resultText and remarkText.
        ViewUtils.inject(this, view);
        bindClickListeners();
        fillViews();
        return view;
    }

    /**
     * <p>绑定点击事件</p>
     */
    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
    }

    /**
     * <p>填充界面</p>
     */
    private void fillViews() {
        resultText.setText(R.string.xwm_service_sign_complete);
        // Places the success drawable above the result text at its intrinsic size and leaves the
        // other three sides empty.
        resultText.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.xw_ic_pay_succeed),
                null,
                null);
        remarkText.setText(R.string.xwm_service_sign_complete_hint);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData result, Bundle extraData) {
        if (ActionCode.Service_GetPhone.matches(type)) {
            ServiceContactData serviceContactData = (ServiceContactData) result;
            customerView.setCustomer(serviceContactData.getName());
            // The service contact's name serves both as the customer label and as the name paired
            // with the phone.
            customerView.setPhone(serviceContactData.getName(), serviceContactData.getPhone());
            super.showNormalView();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo error, Bundle extraData) {
        if (ActionCode.Service_GetPhone.equals(type)) {
            showToast(error.getMessage());
            super.showNormalView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mtv_submit:
                // Uses the same result code as the back key, so the caller sees the same outcome
                // either way.
                getActivity().setResult(RequestCode.RESULT_SIGN);
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed and turned into a finish with RESULT_SIGN instead of the default
        // navigation.
        getActivity().setResult(RequestCode.RESULT_SIGN);
        getActivity().finish();
        return true;
    }
}
