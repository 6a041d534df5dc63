/*
 * Holds one consumption record of a shop customer for the protocol layer, with an amount, a date
 * and who added it.
 */
package com.xw.merchant.protocolbean.customer;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * 消费记录信息
 */
public class ConsumptionItemBean implements IProtocolBean {
    public long id;// 消费记录的ID
    public int shopId;// 所属门店的ID
    public long customerId;// 客户ID
    public String customerMobile;// 客户的手机号
    public BigDecimal amount = new BigDecimal(0);// 消费金额
    public long date;// 消费日期
    public int type;// 消费类型:线上 0；线下 1
    public int creator;// 添加人ID
    public String creatorName;// 添加人的名字
    public long createTime;// 消费记录添加时间

    public ConsumptionItemBean() {
    }

    /**
     * Assigns every argument as given, so passing a null amount replaces the zero default that the
     * no-argument constructor keeps.
     */
    public ConsumptionItemBean(long id, int shopId, long customerId, String customerMobile, BigDecimal amount, long date,
            int type, int creator, String creatorName, long createTime) {
        this.id = id;
        this.shopId = shopId;
        this.customerId = customerId;
        this.customerMobile = customerMobile;
        this.amount = amount;
        this.date = date;
        this.type = type;
        this.creator = creator;
        this.creatorName = creatorName;
        this.createTime = createTime;
    }
}
