/*
 * A success event keyed UPDATE_PROFILE with action UPDATE. Its data is the new profile, its
 * operation is null and its code is 0.
 */
package com.xw.common.model.base;

import com.xw.common.bean.account.UserProfileBean;

/**
 * 用户资料已更新的事件，数据是新的资料
 */
public class ProfileUpdate extends ModelEvent<UserProfileBean> {

    public ProfileUpdate(Object model, UserProfileBean profile) {
        super(model, ModelKey.UPDATE_PROFILE, ModelAction.UPDATE, EventStatus.SUCCESS, profile);
    }
}
