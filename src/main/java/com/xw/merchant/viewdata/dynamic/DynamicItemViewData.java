/*
 * Flattens one MyInviteMessageMerchantDynamicItemBean into read-only view fields, renaming on the
 * way. inviteOppId becomes the invite id, oppId the message id, contactMobile the customer id, and
 * isMember the member level. fillDataWithBean is the only writer; a wrong type or null returns
 * false and keeps the old values.
 */
package com.xw.merchant.viewdata.dynamic;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.merchantDynamic.MyInviteMessageMerchantDynamicItemBean;

import java.io.Serializable;

/**
 * 我的邀约（留言）动态的一项；由 MyInviteMessageMerchantDynamicItemBean 填充
 */
public class DynamicItemViewData implements IProtocolBean, ResponseData, Serializable {
    private int inviteId;
    private int messageId;
    private String customerId;
    private String customerName;
    private int memberLevel;
    private String inviteContent;
    private String messageContent;
    private long createTime;

    /** 邀约的信息id */
    public int getInviteId() {
        return inviteId;
    }

    /** 留言的信息id */
    public int getMessageId() {
        return messageId;
    }

    /** 客户（联系人手机） */
    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    /** 会员等级（大于 0 为会员） */
    public int getMemberLevel() {
        return memberLevel;
    }

    /**
     * No separate title is stored, so the title always equals the customer name.
     */
    public String getTitle() {
        return customerName;
    }

    public String getInviteContent() {
        return inviteContent;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof MyInviteMessageMerchantDynamicItemBean)) {
            return false;
        }
        MyInviteMessageMerchantDynamicItemBean b = (MyInviteMessageMerchantDynamicItemBean) bean;
        inviteId = b.inviteOppId;
        messageId = b.oppId;
        customerId = b.contactMobile;
        customerName = b.contactName;
        // Copied into an int unchanged. Per the getter's comment, a value above 0 means member.
        memberLevel = b.isMember;
        inviteContent = b.content;
        // The invite text and the message text come from two different bean fields, content and
        // message.
        messageContent = b.message;
        createTime = b.time;
        return true;
    }
}
