/*
 * Copies four counters from a ServiceStaticsBean into read-only fields: shareForwardCount becomes
 * the invitation count and lookStoreCount the visit count, while the contact and message counts
 * keep their names.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ServiceStaticsBean;

/**
 * 服务首页的计数：邀约（分享转发）、联系、看店（到访）与留言数；由 ServiceStaticsBean 填充。
 */
public class SitingContactInfo implements IProtocolBean, ResponseData {
    private int invitationCount;
    private int contactCount;
    private int visitCount;
    private int messageCount;

    public int getInvitationCount() {
        return invitationCount;
    }

    public int getContactCount() {
        return contactCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // A bean of any other type leaves the counters unchanged (zero if never filled) and
        // returns false.
        if (!(bean instanceof ServiceStaticsBean)) {
            return false;
        }
        ServiceStaticsBean b = (ServiceStaticsBean) bean;
        invitationCount = b.shareForwardCount;
        contactCount = b.contactCount;
        visitCount = b.lookStoreCount;
        messageCount = b.messageCount;
        return true;
    }
}
