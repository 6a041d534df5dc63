/*
 * Shows a confirmation screen for logging in with a code carried in the launching intent. The code
 * is read once, when the content view is built, from the shared parameter bundle under the key
 * "qrcode". Confirm hands the code to the login controller, and the result of that login-by-code
 * call comes back through the registered action to the success or failure callback. Success closes
 * the activity; failure hides the loading dialog and shows the error. Cancel simply closes the
 * activity.
 */
package com.xw.merchant.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.view.BaseViewFragment;

public class AuthorizationLoginFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.mTVCancel)
    private TextView cancelButton;
    @ViewInject(R.id.mTVConfirm)
    private TextView confirmButton;
    /**
     * Stays null when the intent or its bundle is missing, and is then passed to the controller as
     * null on confirm.
     */
    private String qrCode;

    private FragmentActivity activity;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_confirm_login_text);
        return titleBar;

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_authorization_login, null);

        // Injection must run before setClickListeners, because it fills the annotated button
        // fields that method dereferences.
        com.lidroid.xutils.ViewUtils.inject(this, view);
        activity = getActivity();
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle mBundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (mBundle != null) {
                qrCode = mBundle.getString("qrcode");
                Logger.error("dev", "qrcode received");
            }
        }
        initViews();
        initData();
        setClickListeners();
        return view;
    }

    private void setClickListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    private void initData() {

    }

    private void initViews() {

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the injected views, so no view-id check is
        // needed.
        if (v == confirmButton) {
            LoginController.getInstance().loginByLoginCode(qrCode);
        } else if (v == cancelButton) {
            finishActivity();
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // Without this registration the login-by-code result would not reach the two update
        // callbacks below.
        registerControllerAction(LoginController.getInstance(), ActionCode.User_loginByLoginCode);
    }

    @Override
    public void onViewCreatedComplete(View viewRoot, Bundle savedInstanceState, Object mStatusExtension) {
        super.onViewCreatedComplete(viewRoot, savedInstanceState, mStatusExtension);
        showNormalView();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle requestExtension) {
        // Other action types are ignored; only a successful code login closes the screen.
        if (ActionCode.User_loginByLoginCode.matches(actionType)) {
            finishActivity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle requestExtension) {
        if (ActionCode.User_loginByLoginCode.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }
}
