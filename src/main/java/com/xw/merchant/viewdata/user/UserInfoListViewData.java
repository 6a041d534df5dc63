/*
 * Indexes a list of users by id in arrival order. setList builds the index during parsing, and
 * fillDataWithBean copies it from another instance.
 */
package com.xw.merchant.viewdata.user;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.user.UserVOBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一组用户的信息，按用户id 查。应答直接解析为本类（用户列表为 list）。
 */
public class UserInfoListViewData implements IProtocolBean, ResponseData {
    private final Map<Integer, UserVOBean> users = new LinkedHashMap<Integer, UserVOBean>();

    /** 应答的用户列表 */
    public void setList(List<UserVOBean> list) {
        users.clear();
        if (list != null) {
            for (UserVOBean user : list) {
                if (user != null) {
                    // A repeated id replaces the earlier user but keeps the first position,
                    // because a LinkedHashMap keeps insertion order when a key is re-inserted.
                    // Null entries are skipped.
                    users.put(user.id, user);
                }
            }
        }
    }

    /** 用户id → 用户 */
    public Map<Integer, UserVOBean> getUserInfoMap() {
        // Returns the live map, so any change a caller makes shows up in this object.
        return users;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof UserInfoListViewData)) {
            return false;
        }
        users.clear();
        users.putAll(((UserInfoListViewData) bean).users);
        return true;
    }
}
