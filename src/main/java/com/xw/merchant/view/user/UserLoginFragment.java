/*
 * Login screen for the merchant app. The account and password fields are pre-filled from the first
 * cached account. The login button is enabled only while the trimmed account is 11 characters long
 * and Validator accepts the password. Pressing it sends the credentials through LoginController
 * and shows a loading dialog. The controller answers through updateViewWithSuccessData or
 * updateViewWithFailData, which are registered for User_Login and Staff_Login. On success the
 * screen either opens the main screen or returns a result code chosen from the fromType that
 * onCreate read. On failure it shows a toast and wipes the session fields of the current account.
 * The find-password and register screens can hand an account and password back through
 * onActivityResult.
 */
package com.xw.merchant.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.Validator;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.model.account.DefaultAccount;
import com.xw.common.util.AccountCache;
import com.xw.common.util.ActivityStyler;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;

import java.util.List;

/**
 * Description:	登录fragment
 */
public class UserLoginFragment extends BaseViewFragment implements View.OnClickListener {

    // 账号编辑框
    @ViewInject(R.id.edit_account)
    private EditTextClear accountEdit;
    // 登录密码编辑框
    @ViewInject(R.id.edit_pwd)
    private EditTextClear passwordEdit;

    // 登录
    @ViewInject(R.id.mTV_login)
    private TextView loginText;
    // 忘记密码
    @ViewInject(R.id.mTV_find_pwd)
    private TextView findPasswordText;
    // 注册帐号
    @ViewInject(R.id.mTV_register)
    private TextView registerText;
    // 员工登录
    @ViewInject(R.id.mTV_staff_login)
    private TextView staffLoginText;

    // 关闭按钮
    @ViewInject(R.id.iv_close)
    private ImageView closeImage;
    // 显示密码
    @ViewInject(R.id.iv_show_password)
    private ImageView showPasswordImage;

    /**
     * Cached in onCreate and used only there to style the status bar.
     */
    private FragmentActivity activity;

    /**
     * Set to the account that initData fills in from the cache. It stays null when the cache holds
     * no usable entry.
     */
    private String savedAccount = null;

    /**
     * Says which screen opened login. It stays 0 when there is no parameter bundle or no
     * "from_type" key, and 0 means a normal login that ends on the main screen.
     */
    private int fromType;

    /**
     * Toggled on each tap of the show-password icon. When it is true, the next tap switches the
     * field to plain text; when it is false, the next tap masks the field.
     */
    private boolean passwordHidden = false;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载当前ContentView
        View view = inflater.inflate(R.layout.xwm_frag_user_login, null);
        // 初始化组件
        initViews(view);
        // 设置监听等
        initListeners();
        // 初始化操作
        initData();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is set even though the title bar is hidden right after. onStart hides it again
        // on every start.
        super.onCreate(savedInstanceState);
        // 设置标题
        super.setTitle(getActivity().getResources().getString(R.string.xwm_login_text));
        hideTitleBar();
        activity = getActivity();
        ActivityStyler.setStatusBarColor(activity, R.color.color_fbfbfb);
        ActivityStyler.initStatusBar(activity);

        // Parameters passed by the activity that opened this screen. A null bundle leaves fromType
        // at 0.
        Bundle bundle = getActivityParamBundle();

        if (bundle != null) {
            // 启动登录页的来源类型，0：正常进入登录
            fromType = bundle.getInt("from_type", 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        hideTitleBar();
    }

    /**
     * Only these two actions reach the success and fail callbacks of this fragment.
     */
    @Override
    protected void onRegisterControllerActions() {
        // 登录
        super.registerControllerAction(LoginController.getInstance(), ActionCode.User_Login, ActionCode.Staff_Login);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        // Clearing leftButton builds the bar without a left button.
        titleBar.leftButton = null;
        return titleBar;
    }

    /**
     * 初始化界面组件
     */
    private void initViews(View view) {
        // Binds each @ViewInject field to the view with the matching id under the inflated root.
        ViewUtils.inject(this, view);
    }

    /**
     * 设置监听等
     */
    private void initListeners() {
        // 登录
        loginText.setOnClickListener(this);
        // 忘记密码
        findPasswordText.setOnClickListener(this);
        // 注册
        registerText.setOnClickListener(this);
        // 员工登录
        staffLoginText.setOnClickListener(this);
        // 关闭
        closeImage.setOnClickListener(this);
        // 显示密码
        showPasswordImage.setOnClickListener(this);
        // 账号输入框监听
        accountEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {

            // Re-checks the login button on each account edit. The password callback below does
            // the same, so the button tracks both fields.
            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                updateLoginEnabled();
            }
        });
        // 密码框监听
        passwordEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallback() {

            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {
                updateLoginEnabled();
            }
        });
        // 当密码框有焦点时，将指针置于最后
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves the cursor to the end of the password each time the field gains focus.
                    Selection.setSelection(passwordEdit.getText(), passwordEdit.getText().toString().length());
                }
            }
        });
    }

    /**
     * 根据输入内容设置登录按钮是否可点击
     */
    private void updateLoginEnabled() {
        // 账号须为11位手机号且密码合法
        if (accountEdit.getText().toString().trim().length() == 11
                && Validator.isValidPassword(passwordEdit.getText().toString().trim())) {
            // Example: the account "12345678901" trims to length 11. If Validator.isValidPassword
            // accepts the trimmed password, the button becomes clickable. A 10- or 12-character
            // account always disables it, whatever the password.
            loginText.setEnabled(true);
        } else {
            loginText.setEnabled(false);
        }
    }

    /**
     * 用缓存的账号信息填充输入框
     */
    private void initData() {
        // The button starts disabled. From here on only updateLoginEnabled, run from the
        // text-change callbacks, can enable it.
        loginText.setEnabled(false);
        List<AccountCache.Entry> list = ComponentFactory.getInstance().getAccountCache().getAccounts();
        // Uses only the first cached entry. An empty list or a DefaultAccount entry leaves both
        // fields empty. Any other first entry is cast to AccountData.
        if (list.size() >= 1 && !(list.get(0) instanceof DefaultAccount)) {
            AccountData data = (AccountData) list.get(0);
            accountEdit.setText(data.getAccount());
            savedAccount = data.getAccount();
            // The password is pre-filled only when the cached account is not marked logged out, so
            // after a logout the user must type it again.
            if (!data.isLoggedOut()) {
                passwordEdit.setText(data.getPassword());
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object customParam) {
        showNormalView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 关闭窗口
            case R.id.iv_close:
                // Closing leaves without logging in and sets no result code.
                finishActivity();
                break;
            // 登录
            case R.id.mTV_login:
                // Records the login time before the request is sent. The trimmed field values go
                // to requestLogin. The loading dialog opened after the call is dismissed in both
                // the success and the fail callback.
                LoginController.getInstance().updataLoginTime(getActivity());
                LoginController.getInstance().requestLogin(accountEdit.getText().toString().trim(),
                        passwordEdit.getText().toString().trim(), false);
                super.showLoadingDialog();
                break;
            // 忘记密码
            case R.id.mTV_find_pwd:
                NavigationController.getInstance();
                // The request code sent here is matched in onActivityResult to read the account
                // and new password that come back.
                NavigationController.startFindPassword(this, ExtraKeys.REQUEST_CODE_FIND_PASSWORD);
                break;
            // 注册
            case R.id.mTV_register:
                NavigationController.getInstance();
                // The register screen can either close this screen or return a new account,
                // depending on the result code it sends back.
                NavigationController.startRegister(this, ExtraKeys.REQUEST_CODE_REGISTER);
                break;
            // 员工登录：员工登录成功（Staff_Login）时本页随之关闭
            case R.id.mTV_staff_login:
                LoginController.getInstance().gotoStaffLoginActivity(getActivity());
                break;
            // 显示密码
            case R.id.iv_show_password:
                // After either switch the cursor is moved to the end, so the user keeps typing
                // after the last character.
                if (passwordHidden) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    showPasswordImage.setImageResource(R.drawable.xwm_ic_show_password);
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    showPasswordImage.setImageResource(R.drawable.xwm_ic_hide_password);
                }
                // Flipped after the branch, so the branch just taken matches the state before this
                // tap.
                passwordHidden = !passwordHidden;
                break;
        }
    }

    /**
     * 由找回密码或注册页面返回后处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Fields are filled only when the result code matches and both the intent and its
        // PARAM_BUNDLE are present. Any other outcome leaves the fields unchanged.
        if (requestCode == ExtraKeys.REQUEST_CODE_FIND_PASSWORD) {
            if (ExtraKeys.RESULT_CODE_FIND_PASSWORD == resultCode) {
                if (returnedIntent != null) {
                    Bundle returnBundle = returnedIntent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
                    if (returnBundle != null) {
                        String account = returnBundle.getString(ExtraKeys.KEY_ACCOUNT);
                        String password = returnBundle.getString(ExtraKeys.KEY_PASSWORD);

                        // Both fields are filled with the returned account and new password.
                        accountEdit.setText(account);
                        // setText on both fields goes through the same text-change callbacks as
                        // typing, which decide whether the login button is enabled.
                        passwordEdit.setText(password);
                    }
                }
            }
        } else if (requestCode == ExtraKeys.REQUEST_CODE_REGISTER) {
            if (ExtraKeys.RESULT_CODE_REGISTER_FINISH == resultCode) {
                // A finished registration closes the login activity too.
                getActivity().finish();
            } else if (ExtraKeys.RESULT_CODE_REGISTER_ACCOUNT == resultCode) {
                // A returned new account fills both fields, so the user can log in with it right
                // away.
                Bundle returnBundle = returnedIntent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
                if (returnBundle != null) {
                    String account = returnBundle.getString(ExtraKeys.KEY_ACCOUNT);
                    String password = returnBundle.getString(ExtraKeys.KEY_PASSWORD);
                    accountEdit.setText(account);
                    passwordEdit.setText(password);
                }
            }
        }

    }

    /**
     * 请求响应成功回调
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle customObj) {
        // Runs for both registered actions, so the dialog from the login tap is always dismissed
        // here on success.
        super.hideLoadingDialog();
        // User_Login with fromType 0 opens the main screen. Any other fromType sets the result code
        // that its caller waits for, so the caller can resume its flow. Both paths then finish the
        // activity. An unmatched non-zero fromType finishes without setting a result.
        if (ActionCode.User_Login.equals(actionType)) {
            if (fromType == 0) {
                NavigationController.getInstance().startMain(getActivity());
            } else {
                if (RequestCode.FROM_CHANGE_ALIPAY_PASSWORD == fromType) {
                    getActivity().setResult(RequestCode.RESULT_CHANGE_ALIPAY_PASSWORD);
                }
                else if (RequestCode.FROM_CANCEL_WITHDRAW_RED_PACKET == fromType) {
                    getActivity().setResult(RequestCode.RESULT_CANCEL_WITHDRAW_RED_PACKET);
                }
                else if (RequestCode.FROM_ALIPAY_MINE_CARD == fromType) {
                    getActivity().setResult(RequestCode.RESULT_ALIPAY_MINE_CARD);
                }
                else if (RequestCode.FROM_ALIPAY_RECHARGE_CARD == fromType) {
                    getActivity().setResult(RequestCode.RESULT_ALIPAY_RECHARGE_CARD);
                }
                else if (RequestCode.FROM_ALIPAY_WITHDRAW_CARD == fromType) {
                    getActivity().setResult(RequestCode.RESULT_ALIPAY_WITHDRAW_CARD);
                }
                else if (RequestCode.FROM_ALIPAY_WITHDRAW_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_ALIPAY_WITHDRAW_OTHER);
                }
                else if (RequestCode.FROM_ALIPAY_MINE_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_ALIPAY_MINE_OTHER);
                }
                else if (RequestCode.FROM_ALIPAY_RED_PACKET_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_ALIPAY_RED_PACKET_OTHER);
                }
                else if (RequestCode.FROM_ALIPAY_RECHARGE_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_ALIPAY_RECHARGE_OTHER);
                }
                else if (RequestCode.FROM_WECHAT_MINE == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WECHAT_MINE);
                }
                else if (RequestCode.FROM_WECHAT_RECHARGE == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WECHAT_RECHARGE);
                }
                else if (RequestCode.FROM_WECHAT_WITHDRAW == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WECHAT_WITHDRAW);
                }
                else if (RequestCode.FROM_WECHAT_PAY_SETTING == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WECHAT_PAY_SETTING);
                }
                else if (RequestCode.FROM_WECHAT_WITHDRAW_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WECHAT_WITHDRAW_OTHER);
                }
                else if (RequestCode.FROM_WECHAT_RED_PACKET_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WECHAT_RED_PACKET_OTHER);
                }
                else if (RequestCode.FROM_WECHAT_RECHARGE_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WECHAT_RECHARGE_OTHER);
                }
                else if (RequestCode.FROM_WECHAT_PAY_SETTING_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WECHAT_PAY_SETTING_OTHER);
                }
                else if (RequestCode.FROM_WECHAT_MINE_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WECHAT_MINE_OTHER);
                }
                else if (RequestCode.FROM_BIND_PHONE_OR_PASSWORD == fromType) {
                    getActivity().setResult(RequestCode.RESULT_BIND_PHONE_OR_PASSWORD);
                }
                else if (RequestCode.FROM_FINANCE_WITHDRAW_OTHER == fromType) {
                    getActivity().setResult(RequestCode.RESULT_FINANCE_WITHDRAW_OTHER);
                }
                else if (RequestCode.FROM_EDIT_ACTIVITY == fromType) {
                    getActivity().setResult(RequestCode.RESULT_EDIT_ACTIVITY);
                }
                else if (RequestCode.FROM_EDIT_PHONE == fromType) {
                    getActivity().setResult(RequestCode.RESULT_EDIT_PHONE);
                }
                else if (RequestCode.FROM_SHOP_CATEGORY_GUIDE == fromType) {
                    getActivity().setResult(RequestCode.RESULT_SHOP_CATEGORY_GUIDE);
                }
                else if (RequestCode.FROM_ADD_SHOP == fromType) {
                    getActivity().setResult(RequestCode.RESULT_ADD_SHOP);
                }
                else if (RequestCode.FROM_WITHDRAW_TO_ALIPAY == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WITHDRAW_TO_ALIPAY);
                }
                else if (RequestCode.FROM_WITHDRAW_TO_WECHAT == fromType) {
                    getActivity().setResult(RequestCode.RESULT_WITHDRAW_TO_WECHAT);
                }
                else if (RequestCode.FROM_ADD_ALL_GOODS == fromType) {
                    getActivity().setResult(RequestCode.RESULT_ADD_ALL_GOODS);
                }
                else if (RequestCode.REQUEST_LOGIN == fromType || RequestCode.LOGIN_SERVICE_RECORD == fromType) {
                    getActivity().setResult(RequestCode.RESULT_LOGIN_SUCCESS);
                }
                else if (RequestCode.LOGIN_REQUIRED == fromType || RequestCode.LOGIN == fromType) {
                    getActivity().setResult(RequestCode.LOGIN_SUCCESS);
                }
                else if (RequestCode.REQUEST_LOGIN_COLLECT == fromType) {
                    getActivity().setResult(RequestCode.RESULT_LOGIN_COLLECT);
                }
                else if (RequestCode.REQUEST_LOGIN_SEE == fromType) {
                    getActivity().setResult(RequestCode.RESULT_LOGIN_SEE);
                }
                else if (RequestCode.REQUEST_LOGIN_REPORT == fromType) {
                    getActivity().setResult(RequestCode.RESULT_LOGIN_REPORT);
                }
                else if (RequestCode.REQUEST_LOGIN_MESSAGE == fromType) {
                    getActivity().setResult(RequestCode.RESULT_LOGIN_MESSAGE);
                }
                else if (RequestCode.REQUEST_LOGIN_PHONE == fromType) {
                    getActivity().setResult(RequestCode.RESULT_LOGIN_PHONE);
                }
                else if (RequestCode.LOGIN_COLLECT == fromType) {
                    getActivity().setResult(RequestCode.LOGIN_COLLECT_SUCCESS);
                }
                else if (RequestCode.LOGIN_SEE == fromType) {
                    getActivity().setResult(RequestCode.LOGIN_SEE_SUCCESS);
                }
                else if (RequestCode.LOGIN_REPORT == fromType) {
                    getActivity().setResult(RequestCode.LOGIN_REPORT_SUCCESS);
                }
                else if (RequestCode.LOGIN_MESSAGE == fromType) {
                    getActivity().setResult(RequestCode.LOGIN_MESSAGE_SUCCESS);
                }
                else if (RequestCode.LOGIN_PHONE == fromType) {
                    getActivity().setResult(RequestCode.LOGIN_PHONE_SUCCESS);
                }
                else if (RequestCode.REQUEST_SCAN_LOGIN == fromType) {
                    getActivity().setResult(RequestCode.RESULT_SCAN_LOGIN_OK);
                }
                else if (RequestCode.REQUEST_MESSAGE_LOGIN == fromType) {
                    getActivity().setResult(RequestCode.RESULT_MESSAGE_LOGIN_OK);
                }
                else if (RequestCode.RECRUITMENT_RELEASE == fromType) {
                    getActivity().setResult(RequestCode.RECRUITMENT_RELEASE_LOGIN_SUCCESS);
                }
                else if (RequestCode.RECRUITMENT_MANAGER == fromType) {
                    getActivity().setResult(RequestCode.RECRUITMENT_MANAGER_LOGIN_SUCCESS);
                }
                else if (RequestCode.TITLE_ACTION_LOGIN == fromType) {
                    getActivity().setResult(RequestCode.TITLE_ACTION_LOGIN_SUCCESS);
                }
                else if (RequestCode.PUBLISH_RECRUITMENT_REQUEST == fromType) {
                    getActivity().setResult(RequestCode.PUBLISH_RECRUITMENT_RESULT);
                }
                else if (RequestCode.RECRUITMENT_POSITION_REQUEST == fromType) {
                    getActivity().setResult(RequestCode.RECRUITMENT_POSITION_RESULT);
                }
                else if (RequestCode.RECEIVED_RESUME_REQUEST == fromType) {
                    getActivity().setResult(RequestCode.RECEIVED_RESUME_RESULT);
                }
            }
            // setResult must run before finish so the caller receives the code.
            getActivity().finish();

        } else if (ActionCode.Staff_Login.equals(actionType)) {
            // A staff login reports success here, so the owner login screen closes as well.
            getActivity().finish();
        }
    }

    /**
     * 请求响应失败回调
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
            Bundle customObj) {
        super.hideLoadingDialog();
        // Only a failed owner login gives a toast and wipes session data. A failed Staff_Login
        // only dismisses the dialog.
        if (ActionCode.User_Login.equals(actionType)) {
            showToast(error);
            clearAccountData();

        }
    }

    /**
     * 清除当前账号的登录信息并保存
     */
    private void clearAccountData() {
        // Clears the session id, user id, profile and shop of the current account. The account is
        // then written back to the account cache so the cleared state persists.
        AccountController.getInstance().getCurrentAccount().setSessionId(null);
        AccountController.getInstance().getCurrentAccount().setUserId(null);
        AccountController.getInstance().getCurrentAccount().setUserProfile(null);
        AccountController.getInstance().getCurrentAccount().setShop(null);
        ComponentFactory.getInstance().getAccountCache().save(AccountController.getInstance().getCurrentAccount());
    }

    @Override
    public void onDestroy() {

        AccountData accountData = AccountController.getInstance().getCurrentAccount();

        // An account that is not logged out but lacks a session id or user id was left half logged
        // in, for example by an unfinished login. It is cleared before the fragment goes away.
        if (!accountData.isLoggedOut() && (accountData.getSessionId() == null || accountData.getUserId() == null)) {
            clearAccountData();
        }

        super.onDestroy();
    }

}
