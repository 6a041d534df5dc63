/*
 * Lets the signed-in user change the login password through three fields: the old password, the
 * new password and its repetition. Any text change in a field decides again whether the title
 * bar's right button is enabled. Pressing that button checks the repetition and compares the old
 * password with the one stored on the current account. The change then goes through the user
 * controller for a main account or the staff-account controller for a sub-account. Both actions
 * are registered, and on success the new password is written into the cached account, a result
 * code is returned to the caller and the activity finishes.
 */
package com.xw.merchant.view.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.Logger;
import com.xw.base.util.Validator;
import com.xw.base.view.ViewConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.StaffAccountController;
import com.xw.merchant.controller.UserController;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 修改登录密码界面
 */
public class ModifyPasswordFragment extends BaseViewFragment{
     @ViewInject(R.id.ed_old_password)
     private EditTextClear oldPasswordEdit;
    @ViewInject(R.id.ed_new_password)
    private EditTextClear newPasswordEdit;
    @ViewInject(R.id.ed_new_password_again)
    private EditTextClear newPasswordAgainEdit;
    /**
     * Captured in bindViews and used by the success callback to set the result and finish.
     */
    private Activity activity = null;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_modifypass, null);
        bindViews(view);
        setTextChangedListeners();
        // The button starts disabled because all fields are empty; only later text changes can
        // enable it.
        disableConfirmButton();
        return view;
    }

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(UserController.getInstance(),ActionCode.User_Modify);
        super.registerControllerAction(StaffAccountController.getInstance(),ActionCode.StraffAccount_ModifyPassword);

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(),R.string.xwm_confirm);
        titleBar2.setTitle(getResources().getString(R.string.xwm_modifypassword));
        return titleBar2;
    }

    private void bindViews(View view) {
        com.lidroid.xutils.ViewUtils.inject(this, view);
        activity = getActivity();
    }

    private void setTextChangedListeners() {
        // All three fields share one rule, so any edit recomputes the button state.
        oldPasswordEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }
        });

        newPasswordEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }
        });
        newPasswordAgainEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }
        });
    }

    private void disableConfirmButton() {
        getActivityTitleBar().getRightButton().setEnabled(false);
    }

    private void updateConfirmButton(){
        // Only the old and new fields are checked here; a mismatch with the repeated field is
        // caught when the button is pressed. Surrounding whitespace is trimmed, the same as on
        // submission.
        if (Validator.isValidPassword(oldPasswordEdit.getText().toString().trim())
                && Validator.isValidPassword(newPasswordEdit.getText().toString().trim())) {
            getActivityTitleBar().getRightButton().setEnabled(true);
        } else {
            getActivityTitleBar().getRightButton().setEnabled(false);
        }
    }

    @Override
    public void onViewCreatedComplete(View viewRoot, Bundle savedInstanceState, Object statusExtension) {
        showNormalView();
    }

    /**
     * 点击确定按钮
     */
    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int buttonId) {
        boolean result = false;
        // Only the right button is handled; any other button returns false so the base class can
        // process it.
        if (TitleBarButton.RIGHT == buttonId) {
                // For example, new "xyz789" with repeat "xyz788" stops here with the mismatch
                // toast, and no request is sent.
                if(newPasswordEdit.getText().toString().trim().equals(newPasswordAgainEdit.getText().toString().trim())){
                    // The old password is checked locally against the stored account copy before
                    // any request is sent; the controller used then depends on the account type.
                    if(!AccountController.getInstance().getCurrentAccount().isSubAccount()){
                        if(AccountController.getInstance().getCurrentAccount().getPassword().equals(oldPasswordEdit.getText().toString().trim())){

                            super.showLoadingDialog();
                            UserController.getInstance().modifyPassword(newPasswordEdit.getText().toString().trim());
                        }else{
                            ViewConfig.getInstance().showToast(R.string.xwm_old_password_error);
                        }
                    }else{
                        if(AccountController.getInstance().getCurrentAccount().getPassword().equals(oldPasswordEdit.getText().toString().trim())){
                            super.showLoadingDialog();
                            StaffAccountController.getInstance().modifyPassword(newPasswordEdit.getText().toString().trim());
                        }else{
                            ViewConfig.getInstance().showToast(R.string.xwm_old_password_error);
                        }
                    }
                }else{
                    ViewConfig.getInstance().showToast(R.string.xwm_confirm_password_differences);
                }
                // True marks the click as consumed even when validation fails and only a toast is
                // shown.
                result = true;
        }
        return result;
    }
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
            ActionType actionType, ResponseData responseData,
            Bundle requestExtension) {
        // Either outcome dismisses the loading dialog shown before the request.
        super.hideLoadingDialog();
        if(actionType.equals(ActionCode.User_Modify)){
            // The new password is read again from the field when the response arrives, so that
            // text must not change while the request is pending. The updated account is then saved
            // to the item cache, so later local old-password checks compare against it.
            AccountController.getInstance().getCurrentAccount().setPassword(newPasswordEdit.getText().toString().trim());
            Logger.error("UserController.getInstance().getUserData() password updated");
            ComponentFactory.getInstance().getItemCache().save(AccountController.getInstance().getCurrentAccount());
            // The caller receives RESULT_PASSWORD_MODIFIED before the activity finishes.
            activity.setResult(ExtraKeys.RESULT_PASSWORD_MODIFIED);
            activity.finish();
            ViewConfig.getInstance().showToast(R.string.xwm_modifypassword_succeed);
        }else if(actionType.equals(ActionCode.StraffAccount_ModifyPassword)){
            // A sub-account change made through the staff-account controller takes the same save
            // and exit path.
            AccountController.getInstance().getCurrentAccount().setPassword(newPasswordEdit.getText().toString().trim());
            ComponentFactory.getInstance().getItemCache().save(AccountController.getInstance().getCurrentAccount());
            activity.setResult(ExtraKeys.RESULT_PASSWORD_MODIFIED);
            activity.finish();
            ViewConfig.getInstance().showToast(R.string.xwm_modifypassword_succeed);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
            ActionType actionType, ErrorInfo errorInfo,
            Bundle requestExtension) {
        super.hideLoadingDialog();
        // A failure of either registered action shows the error, and the fields keep what was
        // entered.
        if(actionType.equals(ActionCode.User_Modify)){
            showToast(errorInfo);
        }else if(actionType.equals(ActionCode.StraffAccount_ModifyPassword)){
            showToast(errorInfo);
        }
        
    }
}
