/*
 * A customer tag that belongs to one shop and is identified by id.
 */
package com.xw.merchant.protocolbean.customer;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 客户标签信息
 */
public class LabelBean implements IProtocolBean {

    public int id;// 客户标签的ID
    public int shopId;// 门店的ID
    public String name;//客户标签名称

}
