/*
 * Reads the current account's profile from AccountController and sends profile changes through
 * RequestSender. userUpdateProfile builds the request parameters. Its callback later edits the
 * locally held profile in place, then posts either a ProfileUpdate or an ErrorEvent to the shared
 * registry. Listeners learn the outcome only through that registry.
 */
package com.xw.common.model.profile;

import com.xw.common.bean.account.UserProfileBean;
import com.xw.common.model.base.ErrorEvent;
import com.xw.common.model.base.ModelAction;
import com.xw.common.model.base.ModelKey;
import com.xw.common.model.base.ModelListenerRegistry;
import com.xw.common.model.base.ModelRequest;
import com.xw.common.model.base.ProfileUpdate;
import com.xw.common.network.Operation;
import com.xw.common.network.RequestError;
import com.xw.common.network.ResponseCallback;
import com.xw.fwcore.net.RequestSender;
import com.xw.fwcore.net.ServerRequest;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.data.AccountData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户资料（当前账号的资料）的读取与修改。
 * 修改：POST /account/update {"sessionId":..,"nickname":..,"avatar":..}（值为null的不改），
 * 成功后更新本地资料并发出 ProfileUpdate 事件，失败发出 ErrorEvent（键 UPDATE_PROFILE）。
 */
public class ProfileModel {
    /**
     * Operations match by api name, so any Operation named "account_update" is treated as this
     * one.
     */
    private static final Operation UPDATE = new Operation("account_update");

    private final ModelListenerRegistry registry;

    public ProfileModel(ModelListenerRegistry registry) {
        this.registry = registry;
    }

    /** 当前账号的资料，未登录时为null */
    public UserProfileBean getUserProfileBean() {
        AccountData account = AccountController.getInstance().getCurrentAccount();
        return account == null ? null : account.getUserProfileBean();
    }

    /**
     * 修改昵称与头像
     *
     * @param nickname 新昵称（null 不改）
     * @param avatar   新头像地址（null 不改）
     */
    public void userUpdateProfile(final String nickname, final String avatar) {
        Map<String, Object> params = new HashMap<String, Object>();
        AccountData account = AccountController.getInstance().getCurrentAccount();
        // With no logged-in account the request is still sent, carrying a null sessionId.
        params.put("sessionId", account == null ? null : account.getSessionId());
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        RequestSender.getInstance().send(new ServerRequest(new ModelRequest(UPDATE), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The profile is fetched again when the response arrives, and only the fields
                // passed as non-null are copied onto it, so a null argument leaves that field
                // unchanged locally.
                UserProfileBean profile = getUserProfileBean();
                if (profile != null) {
                    if (nickname != null) {
                        profile.setNickname(nickname);
                    }
                    if (avatar != null) {
                        profile.setAvatar(avatar);
                    }
                }
                // The event is posted even when no account is current, in which case it carries a
                // null profile.
                registry.post(new ProfileUpdate(ProfileModel.this, profile));
            }

            @Override
            public void onError(RequestError error) {
                registry.post(new ErrorEvent(ProfileModel.this, ModelKey.UPDATE_PROFILE, ModelAction.UPDATE, error));
            }
        }), params, null);
    }
}
