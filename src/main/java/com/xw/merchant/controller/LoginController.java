/*
 * Singleton controller for login. It starts user, staff, code-based and automatic logins through
 * AccountModel, opens the login screens, and receives model events whose results it broadcasts
 * under the action that mMapOperationToAction maps each operation to. It also recovers from
 * expired sessions: loginAuto(request, json, callback) rejects requests it will not retry, then
 * either resends the request at once or starts a staff or user auto-login and parks the request in
 * mExpireModelRequest. When that auto-login event arrives, onReceiveModelEvent either resends the
 * waiting entries with the new session id or fails each of them with code -31993, and then clears
 * the parked request. Rejected recoveries and failed auto-logins are reported through
 * postToServer.
 */
package com.xw.merchant.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.xw.base.util.Logger;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.common.bean.account.UserCertifiCationBean;
import com.xw.common.bean.account.UserProfileBean;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.model.base.ModelRequest;
import com.xw.common.model.cache.CacheItem;
import com.xw.common.network.ResponseCallback;
import com.xw.common.network.RequestError;
import com.xw.common.util.ItemCache;
import com.xw.common.util.SessionHelper;
import com.xw.fwcore.net.RequestSender;
import com.xw.fwcore.dispatch.EventDispatcher;
import com.xw.common.model.base.ModelEvent;
import com.xw.fwcore.request.RequestEntry;
import com.xw.common.request.RequestManager;
import com.xw.fwcore.data.ViewData;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.IKeepIntact;
import com.xw.fwcore.interfaces.ModelEventListener;
import com.xw.fwcore.interfaces.OperationType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.contract.PayContract;
import com.xw.merchant.base.MerchantApplication;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.model.account.AccountModel;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;
import com.xw.merchant.view.user.AuthorizationLoginFragment;
import com.xw.merchant.view.user.StaffLoginActivity;
import com.xw.merchant.view.user.UserLoginFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Controller -- 登陆
 */
public class LoginController extends ControllerBase implements IKeepIntact, ModelEventListener{
	
	/**
	 * Filled once in the constructor; broadcasts and handleOnReceiveModelEventGenerally look
	 * actions up here, and HashMap.get returns null for any operation that is not listed.
	 */
	private Map<OperationType, ActionType> mMapOperationToAction;

    /**
     * The request whose session expired while the auto-login it triggered is running; set in
     * loginAuto and cleared in onReceiveModelEvent. Only one is held, so a second expiry before
     * the event arrives overwrites the first.
     */
    private ModelRequest mExpireModelRequest;

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches InstanceHolder.
     */
    private static class InstanceHolder {
        private static LoginController INSTANCE = new LoginController();
    }

    public static LoginController getInstance(){
        return InstanceHolder.INSTANCE;
    }
    
    private LoginController(){
    	mMapOperationToAction = new HashMap<OperationType, ActionType>();

        mMapOperationToAction.put(PayContract.User_Logout, ActionCode.User_Logout);
        mMapOperationToAction.put(PayContract.User_AutoLogin, ActionCode.User_AutoLogin);
        mMapOperationToAction.put(PayContract.Staff_AutoLogin, ActionCode.Staff_AutoLogin);
        mMapOperationToAction.put(PayContract.Staff_Login, ActionCode.Staff_Login);
        mMapOperationToAction.put(PayContract.User_Login, ActionCode.User_Login);
        mMapOperationToAction.put(PayContract.User_loginByLoginCode,ActionCode.User_loginByLoginCode);
    }
    public void updataLoginTime(Context context){
        AccountModel.getInstance().updateLoginTime(context);
    }
    /**
     * isAutoLogin chooses between staff and user login: true stores userName as the staff account
     * and calls staffLogin, false stores it as the user account and calls userLogin. The flag is
     * also saved through setStaffLogin, and the password is saved on the current account in both
     * cases before the request is sent.
     */
    public void requestLogin(String userName, String password, boolean isAutoLogin){

        AccountController.getInstance().getCurrentAccount().setPassword(password);
		AccountController.getInstance().getCurrentAccount().setStaffLogin(isAutoLogin);
		if(isAutoLogin){
            AccountController.getInstance().getCurrentAccount().setStaffAccount(userName);
            AccountModel.getInstance().staffLogin(userName, password);
		}else{
            AccountController.getInstance().getCurrentAccount().setUserAccount(userName);
            AccountModel.getInstance().userLogin(userName, password);
		}
    }

    /**
     * Same as the false branch above, except that setStaffLogin is not called, so whatever value
     * the account already had stays.
     */
    public void requestLogin(String userName, String password){
        AccountController.getInstance().getCurrentAccount().setPassword(password);
        AccountController.getInstance().getCurrentAccount().setUserAccount(userName);
        AccountModel.getInstance().userLogin(userName, password);
    }

    public void requestLogout(){
        AccountModel.getInstance().logout(AccountController.getInstance().getCurrentAccount().getSessionId());
    }

    public void gotoLoginActivity(Fragment fragment, int requestCode){
        Bundle bundle = new Bundle();
        // requestCode is used twice: as the result request code and in the arguments under
        // "from_type".
        bundle.putInt("from_type", requestCode);
        this.startNormalActivityForResult(fragment, UserLoginFragment.class, bundle, requestCode);
    }

    public void gotoStaffLoginActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, StaffLoginActivity.class);
        context.startActivity(intent);
    }

    public void gotoAuthorizationFragment(Context context, String session){
        Bundle bundle = new Bundle();
        bundle.putString("qrcode",session);
        this.startNormalActivity(context, AuthorizationLoginFragment.class,bundle);
    }

    /**
     * 根据loginCode登陆
     * @param loginCode
     */
    public void loginByLoginCode(String loginCode){

        // Sends the controller's current session id together with loginCode.
        AccountModel.getInstance().loginByLoginCode(this.getSessionId(), loginCode);
    }

    /**
     * 根据身份码自动登录
     */
    public void autoLoginByMvCode(String userName,String avatar,boolean originPhoto){

        // Adds the device id from ComponentFactory's app info to the name, avatar and photo flag.
        AccountModel.getInstance().autoLoginByMvCode(userName, avatar, originPhoto,
                ComponentFactory.getInstance().getAppInfo().getDeviceId());
    };

    /**
     * Only the first cached item is examined. An empty cache returns false. A sub-account needs a
     * non-empty session id, staff account and password; any other account needs a non-empty
     * session id, user account and password. When these are present it sets the SessionHelper
     * current account and starts the matching auto-login. true means a request was started, not
     * that the login succeeded.
     */
    public boolean loginAuto() {
        List<ItemCache.Item> listUser = ComponentFactory.getInstance().getItemCache().getItems();

        //判断是否有正常登录账号
        if(listUser.size() < 1){
            return false;
        }

        // A CacheItem at the head of the list is removed and false is returned, without looking at
        // later items.
        if (listUser.get(0) instanceof CacheItem)
        {
            ComponentFactory.getInstance().getItemCache().remove(listUser.get(0));
            return false;
        }
        // Any other item type at the head is cast to AccountData, so a different type would throw
        // ClassCastException here.
        AccountData user = (AccountData)listUser.get(0);
        if(user.isSubAccount())
        {
            // TextUtils.isEmpty is true for both null and "", so either one makes the account skip
            // auto-login and fall through to false.
            if(!TextUtils.isEmpty(user.getSessionId()) && !TextUtils.isEmpty(user.getStaffAccount()) && !TextUtils.isEmpty(user.getPassword()) )
            {
                Logger.error("user>>>>>>>>>" + user);
                Logger.error("user>>>>>>>>>" + user.isSubAccount());
                SessionHelper.setCurrentAccount(user.getStaffAccount());
                AccountModel.getInstance().staffAutoLogin(user.getStaffAccount(), user.getPassword());
                return true;
            }
        }
        else
        {
            if(!TextUtils.isEmpty(user.getSessionId()) && !TextUtils.isEmpty(user.getUserAccount()) && !TextUtils.isEmpty(user.getPassword()) )
            {
                Logger.error("user>>>>>>>>>" + user);
                Logger.error("user>>>>>>>>>" + user.isSubAccount());
                SessionHelper.setCurrentAccount(user.getUserAccount());
                AccountModel.getInstance().userAutoLogin(user.getUserAccount(), user.getPassword());
                return true;
            }
        }
        return false;

    }

    /**
     * Handles a request whose session has expired. It returns true when it has taken the request
     * over, either by resending it or by starting an auto-login with the request parked, and false
     * when no recovery was started. The string reports call jsonRequest.toString and
     * callback.getClass, so both must be non-null whenever one of the first three checks rejects
     * the request.
     */
    @Override
    public boolean loginAuto(ModelRequest request, JSONObject jsonRequest, ResponseCallback callback) {
        // A request with no operation is reported as coming from the older framework and is not
        // retried.
        if(request != null && request.getOperation() == null){
            Logger.error("is old framework");
            this.postToServer("is old framework》》》》jsonRequest = " + jsonRequest.toString() + "callback = " + callback.getClass().getName());
            return false;
        }
        // The request must have an entry in RequestManager. The used flag is set when an entry is
        // resent after auto-login, so a request that already went through this path once is not
        // recovered again.
        if(RequestManager.getInstance().findEntry(request)==null){
            Logger.error("request null");
            this.postToServer("request null》》》》jsonRequest = " + jsonRequest.toString() + "callback = " + callback.getClass().getName());
            return false;
        }
        if(RequestManager.getInstance().findEntry(request).used){//是否使用过
            Logger.error("request isUsed");
            this.postToServer("request isUsed》》》》jsonRequest = " + jsonRequest.toString() + "callback = " + callback.getClass().getName());
            return false;
        }
        // An expiry on a login, logout or user auto-login request is only reported, so an expired
        // user auto-login does not start another auto-login from here.
        if(request!=null && (PayContract.User_Login.matches(request.getOperation()) ) ){
            Logger.error("User_Login");
            this.postToServer("User_Login sessionId  expire");
            return false;
        }
        if(request!=null && ( PayContract.User_Logout.matches(request.getOperation()) ) ){
            Logger.error("User_Logout");
            this.postToServer("User_Logout sessionId  expire");
            return false;
        }
        if(request!=null && ( PayContract.User_AutoLogin.matches(request.getOperation()) ) ){
            Logger.error("User_AutoLogin");
            this.postToServer("User_AutoLogin sessionId  expire");
            return false;
        }
        // Branches run in this order: an expired login time sends the user to the login page; an
        // auto-login that has already succeeded leads to a direct resend; otherwise a staff
        // auto-login is started for a sub-account, or a user auto-login for a user login, and the
        // request is parked. If neither account kind applies, the result is false.
        if(AccountModel.getInstance().isLoginTimeExpired(MerchantApplication.getInstance().getApplicationContext())){
            Logger.error("loginTimeIsExpire");
            this.postToServer( "loginTimeIsExpire");
            ActivityLauncher.gotoLoginPage();
            return false;

        }else if(AccountModel.getInstance().getAutoLoginState()){//是否自动登录成功过
            Logger.error("getAutoLoginState == true");
            // The auto-login state flag says the session is already renewed, so the request is
            // resent without another auto-login.
            RequestManager.getInstance().resend(request);
            return true;

        }else if(AccountController.getInstance().getCurrentAccount().isSubAccount()){
            AccountModel.getInstance().staffAutoLogin(AccountController.getInstance().getCurrentAccount().getStaffAccount(), AccountController.getInstance().getCurrentAccount().getPassword());
            // Parked until the auto-login result reaches onReceiveModelEvent, which resends or
            // fails the waiting entries.
            mExpireModelRequest = request;
            return true;

        }else if(AccountController.getInstance().getCurrentAccount().isUserLogin()){
            AccountModel.getInstance().userAutoLogin(AccountController.getInstance().getCurrentAccount().getUserAccount(),AccountController.getInstance().getCurrentAccount().getPassword());
            mExpireModelRequest=request;
            return true;

        }
        return false;
    }

    /**
     * Wraps the message in an IllegalStateException and passes it to Bugly's CrashReport as a
     * caught exception; nothing is thrown to the caller.
     */
    private void postToServer(String errorMessage){
        CrashReport.postCatchedException(new IllegalStateException(errorMessage));
    }

	@Override
	public void onReceiveModelEvent(ModelEvent<?> modelEvent) {
	    
        if(modelEvent.isSuccess()){
            if(PayContract.User_Login.matches(modelEvent.getOperation())
                    || PayContract.Staff_Login.matches(modelEvent.getOperation())){//用户登录
                // Manual user and staff logins broadcast their mapped action with the event and an
                // empty ViewData.
                super.broadcastActionAndViewData(mMapOperationToAction.get(modelEvent.getOperation()),
                            modelEvent, new ViewData());
            }else if (PayContract.User_AutoLogin.matches(modelEvent.getOperation())
                    || PayContract.Staff_AutoLogin.matches(modelEvent.getOperation())) {
                // The auto-login state is updated first, so a later loginAuto call sees the new
                // state, as the log line shows.
                AccountModel.getInstance().updateAutoLoginState();
                Logger.error("getAutoLoginState success=" + AccountModel.getInstance().getAutoLoginState());
                // With no parked request the auto-login was started directly, for example by
                // loginAuto(), so its result is broadcast like a manual login.
                if(mExpireModelRequest==null){
                    super.broadcastActionAndViewData(mMapOperationToAction.get(modelEvent.getOperation()),
                            modelEvent, new ViewData());
                }else{
                    // The field is cleared only when getEntries returns a list; if it returns
                    // null, mExpireModelRequest stays set for the next auto-login event.
                    List<RequestEntry> temp = RequestManager.getInstance().getEntries(mExpireModelRequest);
                    if(temp!=null){
                        mExpireModelRequest=null;
                        for(RequestEntry item:temp){
                            if(item.request.getModelRequest().getOperation().equals(PayContract.User_AutoLogin)
                                    && item.request.getModelRequest().getOperation().equals(PayContract.Staff_AutoLogin))
                                continue;
                            else if((String) item.params.get("sessionId")!=null){
                                // Only entries whose params hold a sessionId are resent. That
                                // value is replaced with the fresh one from getSessionId, and the
                                // entry is marked used so loginAuto will not recover it a second
                                // time.
                                item.params.put("sessionId", this.getSessionId());
                                item.used = true;
                                RequestSender.getInstance().send(item.request, item.params, item.extra);
                            }
                        }
                    }
                }
			}else{
			    // Other successful operations go through the shared handler with this controller's
			    // operation-to-action map.
			    super.handleOnReceiveModelEventGenerally(modelEvent, mMapOperationToAction);
			}

        }else{
            if( PayContract.User_AutoLogin.matches(modelEvent.getOperation())
                        || PayContract.Staff_AutoLogin.matches(modelEvent.getOperation())) {//自动登录失败
                // On a failed auto-login the state is updated, and the current account loses its
                // employee info (sub-account) or user profile, then its session id and
                // certification.
                AccountModel.getInstance().updateAutoLoginState();
                Logger.error("getAutoLoginState fail=" + AccountModel.getInstance().getAutoLoginState());
                if (AccountController.getInstance().getCurrentAccount().isSubAccount()){
                    AccountController.getInstance().getCurrentAccount().setEmployeeInfo((EmployeeInfoBean) null);
                }else{
                    AccountController.getInstance().getCurrentAccount().setUserProfile((UserProfileBean)null);
                }
                AccountController.getInstance().getCurrentAccount().setSessionId((String)null);
                AccountController.getInstance().getCurrentAccount().setCertification((UserCertifiCationBean) null);
                // With no parked request the failure is handled like any other event.
                if (mExpireModelRequest == null) {
                    super.handleOnReceiveModelEventGenerally(modelEvent, mMapOperationToAction);
                }else{
                    if(mExpireModelRequest!=null){
                        List<RequestEntry> temp = RequestManager.getInstance().getEntries(mExpireModelRequest);
                        if(temp!=null){
                            for(RequestEntry item:temp){
                                if(item.request.getModelRequest().getOperation().equals(PayContract.User_AutoLogin)
                                        && item.request.getModelRequest().getOperation().equals(PayContract.Staff_AutoLogin))
                                    continue;

                                // 通知等待中的请求出错
                                item.request.getCallback().onError(new RequestError(-31993,"",item.request.getModelRequest()));
                                // The new event takes each entry's operation and code -31993, but
                                // the request id and tag of the parked request, and goes out
                                // through EventDispatcher next to the callback's onError.
                                ModelEvent modelEventTemp = new ModelEvent(null, item.request.getModelRequest().getOperation(),
                                        -31993);
                                modelEventTemp.setRequestId(mExpireModelRequest.getRequestId());
                                modelEventTemp.setTag(mExpireModelRequest.getTag());
                                EventDispatcher.getInstance().dispatch(modelEventTemp);
                            }
                        }
                        // Cleared here even when getEntries returned null, and the failed
                        // auto-login is then reported.
                        mExpireModelRequest = null;
                        this.postToServer("auto login is fail");
                    }
                }

            }else{
                // Failures of operations other than auto-login go straight to the shared handler.
                super.handleOnReceiveModelEventGenerally(modelEvent, mMapOperationToAction);
            }

        }
    }
}
