/*
 * Shows the staff sign-in screen. It prefills the account, and the password if one was saved, from
 * the first stored account. The login button is enabled only while the trimmed account has at
 * least five characters and the trimmed password passes Validator.isValidPassword. Pressing login
 * sends the request through LoginController and shows a loading dialog. The Staff_Login result
 * arrives in updateViewWithSuccessData, which opens home, or in updateViewWithFailData, which
 * toasts the error and wipes session data from the current account. onDestroy applies the same
 * wipe when a saved-password login never finished.
 */
package com.xw.merchant.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.Validator;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.model.account.CommonAccount;
import com.xw.common.util.AccountStore;
import com.xw.common.util.ActivityStyler;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.dialog.FindPwdDialog;

import java.util.List;

/**
 * 店员登录界面
 */
public class StaffLoginFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * The injected view fields stay null until injectViews runs in onCreateContentView, so nothing
     * may touch them earlier.
     */
    @ViewInject(R.id.edit_account)
    private EditTextClear accountEdit;

    @ViewInject(R.id.edit_pwd)
    private EditTextClear passwordEdit;

    @ViewInject(R.id.mTV_login)
    private TextView loginButton;

    @ViewInject(R.id.mTV_find_pwd)
    private TextView findPwdView;

    @ViewInject(R.id.iv_close)
    private ImageView closeView;

    private FindPwdDialog findPwdDialog;

    /**
     * Cached in onCreate so the status-bar styling calls have a host activity.
     */
    private FragmentActivity activity;
    private String savedAccount = null;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views must be injected before listeners are bound and the saved account is filled,
        // because both steps dereference the injected fields.
        View v = inflater.inflate(R.layout.xwm_frag_staff_login, null);
        injectViews(v);
        bindListeners();
        fillSavedAccount();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is hidden both here and in onStart, so it stays hidden on every start, not
        // only on creation.
        super.setTitle("");
        hideTitleBar();
        activity = getActivity();
        ActivityStyler.setStatusBarColor(activity, R.color.color_fbfbfb);
        ActivityStyler.applyStatusBarMode(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        hideTitleBar();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes to Staff_Login so that the result of the requestLogin call made in onClick
        // reaches the two updateView callbacks below.
        super.registerControllerAction(LoginController.getInstance(), ActionCode.Staff_Login);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.leftButton.iconResId = R.drawable.xwm_ic_gray_close;
        titleBar2.leftButton.text = "";
        return titleBar2;
    }

    private void injectViews(View parent) {
        com.lidroid.xutils.ViewUtils.inject(this, parent);
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findPwdView.setOnClickListener(this);
        accountEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }
        });
        passwordEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //焦点获得的时候，设置光标在密码的后方
                    Selection.setSelection(passwordEdit.getText(),
                            passwordEdit.getText().toString().length());
                }
            }
        });
    }

    private void updateLoginButton() {
        // Both checks must hold. For example, " abcd " trims to four characters and keeps the
        // button disabled, while "abcde" passes the length check but still depends on the password
        // check.
        if (accountEdit.getText().toString().trim().length() >= 5 && Validator
                .isValidPassword(passwordEdit.getText().toString().trim())) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    private void fillSavedAccount() {
        // The button starts disabled and stays disabled when nothing is prefilled, until the
        // text-changed callbacks re-evaluate it.
        loginButton.setEnabled(false);
        List<AccountStore.Account> data = ComponentFactory.getInstance().getAccountStore().getAccounts();
        // Only the first stored account is used; an empty list leaves both fields blank.
        if (data.size() >= 1) {
            // A CommonAccount entry leaves the form blank; any other entry is cast to AccountData,
            // so the store is expected to hold only these two kinds.
            if (data.get(0) instanceof CommonAccount) {
                return;
            }
            AccountData accountData = (AccountData) data.get(0);
            accountEdit.setText(accountData.getAccount());
            savedAccount = accountData.getAccount();
            // The password is restored only when the account's save-password flag is set; the
            // account name is always restored.
            if (accountData.isSavePassword()) {
                passwordEdit.setText(accountData.getPassword());
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState,
            Object controller) {
        showNormalView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finishActivity();
                break;
            case R.id.mTV_find_pwd:
                // The dialog is created once on first use and reused on later taps.
                if (findPwdDialog == null) {
                    findPwdDialog = new FindPwdDialog(getActivity());
                }
                findPwdDialog.show();
                break;
            case R.id.mTV_login:
                // The login time is updated before the request is sent, and both fields are sent
                // trimmed, matching the trimming used by updateLoginButton.
                LoginController.getInstance().updataLoginTime(getActivity());
                LoginController.getInstance()
                        .requestLogin(accountEdit.getText().toString().trim(),
                                passwordEdit.getText().toString().trim(), true);
                // The loading dialog is hidden again by both result callbacks, whatever the action
                // type.
                super.showLoadingDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request codes are handled: the account result fills the form, and the close result
        // finishes the host activity; other codes are ignored.
        if (requestCode == ExtraKeys.REQUEST_LOGIN_ACCOUNT) {
            if (ExtraKeys.RESULT_LOGIN_ACCOUNT == resultCode && data != null) {
                Bundle bundle = data.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
                if (null != bundle) {
                    String account = bundle.getString(ExtraKeys.KEY_ACCOUNT);
                    String pass = bundle.getString(ExtraKeys.KEY_PASSWORD);
                    // Both fields are filled with the returned account and password.
                    accountEdit.setText(account);
                    passwordEdit.setText(pass);
                }
            }
        } else if (requestCode == ExtraKeys.REQUEST_CLOSE_LOGIN) {
            if (ExtraKeys.RESULT_CLOSE_LOGIN == resultCode) {
                getActivity().finish();
            }
        }

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle bundle) {
        super.hideLoadingDialog();
        // Only a Staff_Login success navigates home and closes this screen.
        if (ActionCode.Staff_Login.equals(actionType)) {
            NavigationController.getInstance().startHome(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
            ErrorInfo errorInfo, Bundle bundle) {
        super.hideLoadingDialog();
        if (ActionCode.Staff_Login.equals(actionType)) {
            // On a failed login, the session and stored credentials are cleared after the error
            // toast, so a rejected password is not kept.
            showToast(errorInfo);
            clearLoginInfo();
        }
    }

    /**
     * Nulls the session id, password, employee info and shop on the current account, then persists
     * that account through the account store. The current account must be non-null.
     */
    private void clearLoginInfo() {
        AccountController.getInstance().getCurrentAccount()
                .setSessionId(null);
        AccountController.getInstance().getCurrentAccount()
                .setPassword(null);
        AccountController.getInstance().getCurrentAccount()
                .setEmployeeInfo(null);
        AccountController.getInstance().getCurrentAccount().setShop(null);
        ComponentFactory.getInstance().getAccountStore()
                .save(AccountController.getInstance().getCurrentAccount());
    }

    @Override
    public void onDestroy() {
        // If the password was saved but login never produced employee info or a current shop, the
        // partial login data is wiped before the fragment goes away.
        AccountData accountData = AccountController.getInstance().getCurrentAccount();
        if (accountData.isSavePassword() && (accountData.getEmployeeInfo() == null
                || accountData.getCurrentShop() == null)) {
            clearLoginInfo();
        }
        super.onDestroy();
    }
}
