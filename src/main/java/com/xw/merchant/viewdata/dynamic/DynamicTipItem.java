/*
 * Maps one MerchantDynamicItemBean to a service-dynamic tip, renaming contacts to name, mobile to
 * the target id and isMember to serviceMember. The type field tells which kind of tip it is.
 * fillDataWithBean is the only writer; it returns false without changes for any other bean or
 * null.
 */
package com.xw.merchant.viewdata.dynamic;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicItemBean;

import java.io.Serializable;

/**
 * 服务动态提示的一项（有人邀请、转发...）；由 MerchantDynamicItemBean 填充
 */
public class DynamicTipItem implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private int opportunityId;
    private String name;
    private String mobile;
    private boolean serviceMember;
    /** 动态类型 */
    private int type;
    private String content;
    private long time;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** 对方（联系人手机） */
    public String getTargetId() {
        return mobile;
    }

    public boolean isServiceMember() {
        return serviceMember;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof MerchantDynamicItemBean)) {
            return false;
        }
        MerchantDynamicItemBean b = (MerchantDynamicItemBean) bean;
        id = b.id;
        opportunityId = b.opportunityId;
        name = b.contacts;
        mobile = b.mobile;
        // Kept as a boolean here, unlike the int member level in the invite item view.
        serviceMember = b.isMember;
        type = b.type;
        content = b.content;
        // The time comes from the bean's createTime and stays 0 until a fill succeeds.
        time = b.createTime;
        return true;
    }
}
