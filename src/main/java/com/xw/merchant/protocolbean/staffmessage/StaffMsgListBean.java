/*
 * Holds one staff message between a sender and a recipient, with its content, merchant, send time,
 * read flag and reply result.
 */
package com.xw.merchant.protocolbean.staffmessage;

import com.xw.fwcore.interfaces.IProtocolBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Each field is bound to the JSON key in its annotation; only merchantId differs, reading
 * "merchant_id", and sendTime is a boxed Long, so it can be null.
 */
public class StaffMsgListBean implements IProtocolBean{
    
    /**
     * 消息Id
     */
    @JsonProperty("id")
    public int id;
    
    /**
     * 发送人id
     */
    @JsonProperty("sender")
    public int sender;
    
    /**
     * 发送人名字
     */
    @JsonProperty("senderName")
    public String senderName;

    /**
     * 接收人id
     */
    @JsonProperty("recipient")
    public int recipient;
    
    /**
     * 接收人名字
     */
    @JsonProperty("recipientName")
    public String recipientName;

    /**
     * 消息内容
     */
    @JsonProperty("content")
    public String content;

    /**
     * 商户ID
     */
    @JsonProperty("merchant_id")
    public String merchantId;

    /**
     * 发送时间(long)
     */
    @JsonProperty("sendTime")
    public Long sendTime;
    
    /**
     * 是否已读
     */
    @JsonProperty("status")
    public int status;

    /**
     * 用户回复结果
     */
    @JsonProperty("reply")
    public int reply;
}
