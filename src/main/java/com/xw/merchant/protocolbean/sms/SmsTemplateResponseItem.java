/*
 * Holds one SMS template with its id, text and use count, each readable through a getter.
 */
package com.xw.merchant.protocolbean.sms;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 短信模板
 */
public class SmsTemplateResponseItem implements IProtocolBean, Serializable {
    public int id;
    /** 模板内容 */
    public String content;
    /** 使用次数 */
    public long useTime;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getUseTime() {
        return useTime;
    }
}
