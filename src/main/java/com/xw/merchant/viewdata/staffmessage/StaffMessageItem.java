/*
 * Maps one staff message from a StaffMsgListBean into view fields, renaming several of them. A
 * missing recipient name or send time is replaced with a default.
 */
package com.xw.merchant.viewdata.staffmessage;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.staffmessage.StaffMsgListBean;

import java.io.Serializable;

/**
 * 员工消息的一项；由 StaffMsgListBean 填充
 */
public class StaffMessageItem implements IProtocolBean, ResponseData, Serializable {
    private int messageId;
    private int senderId;
    private String senderName;
    private String receiverName;
    private String content;
    private long createTime;
    /** 0 未读，1 已读 */
    private int readStatus;

    public int getMessageId() {
        return messageId;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Only a StaffMsgListBean is accepted, and anything else returns false.
        if (!(bean instanceof StaffMsgListBean)) {
            return false;
        }
        StaffMsgListBean b = (StaffMsgListBean) bean;
        messageId = b.id;
        senderId = b.sender;
        senderName = b.senderName;
        // A null recipient name becomes an empty string, so views can show it without a null
        // check.
        receiverName = b.recipientName != null ? b.recipientName : "";
        content = b.content;
        // sendTime is a boxed value that may be null. A null value becomes 0 instead of failing on
        // unboxing.
        createTime = b.sendTime != null ? b.sendTime : 0;
        readStatus = b.status;
        return true;
    }
}
