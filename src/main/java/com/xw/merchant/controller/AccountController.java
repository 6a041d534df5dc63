/*
 * Serves the current account through one shared instance. Reads go to AccountModel's account.
 * Updates both change that local account and send a request through ControllerBase.request, whose
 * trailing arguments alternate parameter name and value. The two page methods open editors whose
 * results return to the calling fragment under the given request code.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.model.account.AccountModel;
import com.xw.merchant.view.user.ModifyNicknameFragment;
import com.xw.merchant.view.user.StaffProfileFragment;
import com.xw.merchant.protocolbean.user.UserMemberBean;
import com.xw.merchant.viewdata.user.UserInfoListViewData;
import com.xw.merchant.viewdata.user.UserMemberData;
import com.xw.common.bean.account.UserProfileBean;
import com.xw.common.constant.Gender;

import java.util.ArrayList;

/**
 * Controller -- 当前账号：账号资料、城市、昵称，及按 id 取用户资料
 */
public class AccountController extends ControllerBase {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AccountController INSTANCE = new AccountController();

    public static AccountController getInstance() {
        return INSTANCE;
    }

    /** 当前账号（登录后由 AccountModel 填入会话与资料） */
    public AccountData getCurrentAccount() {
        return AccountModel.getInstance().getAccount();
    }

    public AccountData getBrandInfo() {
        return getCurrentAccount();
    }

    /** 当前用户的 id，未登录为 0 */
    public int getUserId() {
        String id = getCurrentAccount().getUserId();
        // The id is kept as a string. A missing id gives 0, while a non-numeric id makes
        // Integer.parseInt throw NumberFormatException.
        return id == null ? 0 : Integer.parseInt(id);
    }

    public int getCityId() {
        return getCurrentAccount().getCityId();
    }

    /** 手机号是否已注册（应答为有该手机号的账号数） */
    public void checkMobile(String mobile) {
        request(ActionCode.User_Check_Mobile, "account/count", TryServiceResult.class, "mobile", mobile);
    }

    /** 动态的联系人（会员）资料：dynamicId 为联系人的手机号 */
    public void getUserMember(String dynamicId) {
        request(ActionCode.User_Get_UserMember, "usermember/get", UserMemberData.class, UserMemberBean.class, "mobile", dynamicId);
    }

    /** 按 id 取一批用户的资料；tag 随结果带回，界面据此认领 */
    public void requestUsers(ArrayList<Integer> userIds, String tag) {
        request(ActionCode.User_GetUsers, "account/list", UserInfoListViewData.class, "ids", userIds, "tag", tag);
    }

    public void requestSetCity(int cityId) {
        request(ActionCode.Set_City, "account/update", null, "cityId", cityId);
    }

    public void updateNickname(String nickname) {
        // The nickname is changed locally before the request is sent, so pages reading the account
        // see it at once, before any answer arrives.
        getCurrentAccount().setNickname(nickname);
        request(ActionCode.User_UpdateProfile, "account/update", null, "nickname", nickname);
    }

    /** 修改资料：为 null 的项不修改 */
    public void updateProfile(String nickname, Gender gender, Integer avatarId, String avatarUrl) {
        if (nickname != null) {
            getCurrentAccount().setNickname(nickname);
        }
        // 页面在修改成功后按当前账号重新显示资料，性别与头像也随之记下
        UserProfileBean profile = getCurrentAccount().getUserProfileBean();
        // Gender and avatar are recorded only when the account has a profile bean, but the request
        // carries them either way. avatarId is only sent, never stored locally.
        if (gender != null && profile != null) {
            profile.setGender(gender.getValue());
        }
        if (avatarUrl != null && profile != null) {
            profile.setAvatar(avatarUrl);
        }
        // A null gender is sent as a null value, so getValue is never called on null.
        request(ActionCode.User_UpdateProfile, "account/update", null, "nickname", nickname,
                "gender", gender == null ? null : gender.getValue(), "avatarId", avatarId, "avatar", avatarUrl);
    }

    public void startModifyNickname(Fragment fragment, int requestCode) {
        openForResult(fragment, ModifyNicknameFragment.class, requestCode);
    }

    public void gotoEditStaffProfile(Fragment fragment, int requestCode) {
        openForResult(fragment, StaffProfileFragment.class, requestCode);
    }
}
