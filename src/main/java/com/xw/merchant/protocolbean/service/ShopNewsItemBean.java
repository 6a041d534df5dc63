/*
 * One shop news entry with its id, content, creation time, creator and creator type code.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ShopNewsItemBean implements IProtocolBean {
    public int id;
    public String content;
    public long createTime;
    public String creator;
    public int creatorType;
}
