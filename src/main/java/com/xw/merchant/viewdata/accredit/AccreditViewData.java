/*
 * Holds one authorization record for display, filled from an AccreditInfoBean whose mobile,
 * nickName and createTime become account, name and accreditTime.
 */
package com.xw.merchant.viewdata.accredit;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.opportunity.AccreditInfoBean;

import java.io.Serializable;

/**
 * 授权列表的一项：被授权的账号（手机）、昵称、授权时间；由 AccreditInfoBean 填充
 */
public class AccreditViewData implements IProtocolBean, ResponseData, Serializable {
    private String account;
    private String name;
    private long accreditTime;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public long getAccreditTime() {
        return accreditTime;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Returns false for any other bean and keeps the previous values, so a caller can use the
        // result to skip entries.
        if (!(bean instanceof AccreditInfoBean)) {
            return false;
        }
        AccreditInfoBean b = (AccreditInfoBean) bean;
        account = b.mobile;
        name = b.nickName;
        // createTime is copied as the raw long with no conversion; formatting is left to whoever
        // reads getAccreditTime.
        accreditTime = b.createTime;
        return true;
    }
}
