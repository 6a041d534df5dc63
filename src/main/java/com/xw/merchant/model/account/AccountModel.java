/*
 * Keeps the single current AccountData and drives merchant and staff login, code login and logout
 * by sending requests through send and reacting in onAnswer and onFailure. Auto-login first swaps
 * the current account for the matching one held in ItemCache and sets the entered name and
 * password, then sends the request. A successful login answer fills in the session and profile,
 * saves the account back to ItemCache, stamps the login time in shared preferences and rebuilds
 * the upload URL. A logout answer clears the session the same way. Callers read results through
 * getAccount, isLoginTimeExpired and, after calling updateAutoLoginState, getAutoLoginState.
 */
package com.xw.merchant.model.account;

import android.content.Context;

import com.xw.base.component.upload.UploadConfig;
import com.xw.common.bean.account.UserProfileBean;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.request.RequestManager;
import com.xw.common.util.ItemCache;
import com.xw.fwcore.interfaces.OperationType;
import com.xw.merchant.base.MerchantApplication;
import com.xw.merchant.contract.PayContract;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.model.ModelBase;
import com.xw.merchant.model.ResultParser;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;
import com.xw.merchant.protocolbean.staffaccount.PermitDataBean;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号模型：登录（商户/员工、手动/自动）、登出，保存当前账号及其会话；登录成功的账号存入 ItemCache 供下次自动登录
 */
public class AccountModel extends ModelBase {

    /** 登录有效期：超过后须重新输入密码 */
    private static final long LOGIN_VALID_MS = 30L * 24 * 60 * 60 * 1000;
    /**
     * The preferences file and key hold the time of the last successful login; updateLoginTime
     * writes it and isLoginTimeExpired reads it.
     */
    private static final String PREFS = "xwm_account";
    private static final String KEY_LOGIN_TIME = "login_time";

    /**
     * Created eagerly, and the private constructor keeps it the only instance, so every caller
     * shares the same mAccount.
     */
    private static final AccountModel INSTANCE = new AccountModel();

    /**
     * The constructor turns off failure on unknown properties, so keys in a login answer that a
     * bean does not declare are skipped instead of throwing.
     */
    private final ObjectMapper mMapper = new ObjectMapper();
    /**
     * Not final, because remember may replace it with an object taken from ItemCache; a caller
     * still holding an earlier getAccount result keeps the old object.
     */
    private AccountData mAccount = new AccountData();
    /**
     * Changes only when updateAutoLoginState is called; onAnswer and onFailure do not set it
     * themselves.
     */
    private boolean mAutoLoginState;

    public static AccountModel getInstance() {
        return INSTANCE;
    }

    private AccountModel() {
        mMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /** 当前账号 */
    public AccountData getAccount() {
        return mAccount;
    }

    public void userLogin(String userName, String password) {
        login(PayContract.User_Login, userName, password);
    }

    public void staffLogin(String userName, String password) {
        login(PayContract.Staff_Login, userName, password);
    }

    /** 自动登录（启动时按记住的账号，或会话过期时）：当前账号换为记住的该账号 */
    public void userAutoLogin(String userName, String password) {
        // remember runs before the request, so the cached account with its name and password set
        // is the object that onAnswer or onFailure later updates.
        remember(userName, password, false);
        login(PayContract.User_AutoLogin, userName, password);
    }

    public void staffAutoLogin(String userName, String password) {
        remember(userName, password, true);
        login(PayContract.Staff_AutoLogin, userName, password);
    }

    /** 当前账号不是 userName 时，取 ItemCache 中记住的该账号（店铺、城市等一并恢复），再记下账号与密码 */
    private void remember(String userName, String password, boolean staff) {
        // A null name skips the lookup and keeps the current account, but is still written as the
        // account name below; if several cached items match, the last one wins because the loop
        // does not stop early.
        if (userName != null && !userName.equals(mAccount.getAccount())) {
            for (ItemCache.Item item : ComponentFactory.getInstance().getItemCache().getItems()) {
                if (item instanceof AccountData && userName.equals(item.getAccount())) {
                    mAccount = (AccountData) item;
                }
            }
        }
        mAccount.setStaffLogin(staff);
        if (staff) {
            mAccount.setStaffAccount(userName);
        } else {
            mAccount.setUserAccount(userName);
        }
        mAccount.setPassword(password);
    }

    private void login(OperationType operation, String userName, String password) {
        // Manual and auto login send the same two keys; only the operation type tells onAnswer
        // whether to take the staff or the merchant branch.
        send(operation, params("account", userName, "password", password), null, new ResultParser(null, false));
    }

    /** 扫码授权：用当前会话确认 loginCode */
    public void loginByLoginCode(String sessionId, String loginCode) {
        send(PayContract.User_loginByLoginCode, params("sessionId", sessionId, "loginCode", loginCode), null,
                new ResultParser(null, false));
    }

    /** 身份码登录：手机号与短信验证码（verifycode/send 发出的）登录，该手机号还没有账号时由服务器建立 */
    public void autoLoginByMvCode(String mobile, String verifyCode, boolean originPhoto, String deviceId) {
        // Unlike the auto-login methods, this does not look in ItemCache; it sends User_AutoLogin,
        // so its answer is handled like a merchant auto login and its failure clears the session.
        mAccount.setStaffLogin(false);
        mAccount.setUserAccount(mobile);
        send(PayContract.User_AutoLogin, params("account", mobile, "verifyCode", verifyCode, "originPhoto", originPhoto,
                "deviceId", deviceId), null, new ResultParser(null, false));
    }

    public void logout(String sessionId) {
        send(PayContract.User_Logout, params("sessionId", sessionId), null, new ResultParser(null, false));
    }

    /** 登录的应答：保存会话与资料，记下登录时间，存入 ItemCache；退出后记住的账号不再自动登录 */
    @Override
    protected void onAnswer(OperationType operation, Object content) throws Exception {
        // The logout answer clears only the session, saves the account to ItemCache without it,
        // and rebuilds the upload URL so the URL no longer carries the old session.
        if (PayContract.User_Logout.matches(operation)) {
            mAccount.setSessionId(null);
            ComponentFactory.getInstance().getItemCache().save(mAccount);
            updateUploadUrl();
            return;
        }
        // Code-login answers leave the account untouched, and so does any answer content that is
        // not a JSONObject.
        if (PayContract.User_loginByLoginCode.matches(operation) || !(content instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) content;
        // A missing sessionId key gives null, not an empty string, which updateAutoLoginState then
        // reads as no session.
        mAccount.setSessionId(json.optString("sessionId", null));
        if (PayContract.Staff_Login.matches(operation) || PayContract.Staff_AutoLogin.matches(operation)) {
            // The staff answer is read twice: once whole into EmployeeInfoBean and once for
            // permits, where a missing key parses the default "[]" into an empty list.
            mAccount.setEmployeeInfo(mMapper.readValue(json.toString(), EmployeeInfoBean.class));
            // 员工的权限随登录应答（"permits"）带回
            mAccount.setPermits(Arrays.asList(mMapper.readValue(json.optString("permits", "[]"), PermitDataBean[].class)));
        } else {
            mAccount.setUserProfile(mMapper.readValue(json.toString(), UserProfileBean.class));
        }
        // Saved only after the session and profile are set, so the cached copy is complete;
        // updateUploadUrl runs last so the URL uses the new session.
        ComponentFactory.getInstance().getItemCache().save(mAccount);
        updateLoginTime(MerchantApplication.getInstance().getApplicationContext());
        updateUploadUrl();
    }

    /**
     * 上传地址：服务器地址（AppConfig 的设置）/file/upload，带当前会话（形式见 UploadConfig.setUploadUrl）
     */
    public void updateUploadUrl() {
        String sessionId = mAccount.getSessionId();
        // A null session becomes an empty value after SessionId=, so with no session the URL ends
        // in SessionId=?private=.
        UploadConfig.setUploadUrl(RequestManager.getInstance().getBaseUrl() + "/file/upload?SessionId="
                + (sessionId == null ? "" : sessionId) + "?private=");
    }

    /** 自动登录失败：会话作废 */
    @Override
    protected void onFailure(OperationType operation) {
        // Only the two auto-login operations clear the session, and autoLoginByMvCode is included
        // because it sends User_AutoLogin; failed manual logins, code logins and logouts leave the
        // session as it is.
        if (PayContract.User_AutoLogin.matches(operation) || PayContract.Staff_AutoLogin.matches(operation)) {
            mAccount.setSessionId(null);
        }
    }

    public void updateLoginTime(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LOGIN_TIME, System.currentTimeMillis()).apply();
    }

    public boolean isLoginTimeExpired(Context context) {
        long time = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LOGIN_TIME, 0);
        // With no stored time the default 0 makes the difference huge, so a fresh install counts
        // as expired; the 30L literal keeps 30 days, 2,592,000,000 ms, from overflowing int.
        return System.currentTimeMillis() - time > LOGIN_VALID_MS;
    }

    /** 是否自动登录成功过（取最近一次自动登录的结果：成功则有会话） */
    public boolean getAutoLoginState() {
        return mAutoLoginState;
    }

    public void updateAutoLoginState() {
        // This is a snapshot of whether the account has a session at the moment of the call; call
        // it after an auto-login answer or failure so that getAutoLoginState reflects it.
        mAutoLoginState = mAccount.getSessionId() != null;
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Reads arguments as key/value pairs in order, so (a,1,b,2) gives {a=1,b=2}; an odd
        // trailing key is dropped, a later duplicate key overwrites, and a non-String key throws
        // ClassCastException.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
