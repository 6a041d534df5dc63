package com.xw.merchant.viewdata.customer;

import android.content.Context;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.customer.ConsumptionItemBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 店铺账目（消费记录）的一项；由 ConsumptionItemBean 填充
 */
public class AccountRecordData implements IProtocolBean, ResponseData, Serializable {
    public BigDecimal amount = BigDecimal.ZERO;
    private long date;
    private String operator;
    /** 消费类型：0 线上，1 线下 */
    private int type;
    private String customerMobile;

    public long getDate() {
        return date;
    }

    /** 添加记录的人 */
    public String getOperator() {
        return operator;
    }

    /** 标题：消费类型与客户 */
    public String getTitle(Context context) {
        String kind = type == 0 ? "线上消费" : "线下消费";
        return customerMobile != null ? kind + " " + customerMobile : kind;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ConsumptionItemBean)) {
            return false;
        }
        ConsumptionItemBean b = (ConsumptionItemBean) bean;
        amount = b.amount != null ? b.amount : BigDecimal.ZERO;
        date = b.date;
        operator = b.creatorName;
        type = b.type;
        customerMobile = b.customerMobile;
        return true;
    }
}
