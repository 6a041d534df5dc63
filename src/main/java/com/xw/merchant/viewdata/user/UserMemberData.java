/*
 * Carries one customer's id, avatar, name, mobile number and member status, copied from a
 * UserMemberBean or from another UserMemberData. The setters let response keys whose names differ
 * from the field names land in those fields.
 */
package com.xw.merchant.viewdata.user;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.user.UserMemberBean;

/**
 * 动态中的客户（用户）：头像、姓名、手机与会员状态（1 为会员）。
 * 由 UserMemberBean 填充，应答也可直接解析为本类（userAvatarUrl、userName、mobile、isMember）。
 */
public class UserMemberData implements IProtocolBean, ResponseData {
    public int userId;
    public String avatar;
    public String name;
    public String mobile;
    public int memberStatus;

    /**
     * Receives the userAvatarUrl response key. mobile needs no setter because the public field
     * already has that name.
     */
    public void setUserAvatarUrl(String userAvatarUrl) {
        this.avatar = userAvatarUrl;
    }

    public void setUserName(String userName) {
        this.name = userName;
    }

    public void setIsMember(int isMember) {
        this.memberStatus = isMember;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Both branches copy the same five fields, and other types return false.
        if (bean instanceof UserMemberBean) {
            UserMemberBean b = (UserMemberBean) bean;
            userId = b.userId;
            avatar = b.userAvatarUrl;
            name = b.userName;
            mobile = b.mobile;
            memberStatus = b.isMember;
            return true;
        }
        if (bean instanceof UserMemberData) {
            UserMemberData b = (UserMemberData) bean;
            userId = b.userId;
            avatar = b.avatar;
            name = b.name;
            mobile = b.mobile;
            memberStatus = b.memberStatus;
            return true;
        }
        return false;
    }
}
