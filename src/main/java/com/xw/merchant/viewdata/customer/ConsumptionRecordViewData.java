/*
 * One consumption entry, shared by a customer's spending history and a shop's account book.
 * fillDataWithBean copies amount, date, type, creator and customer mobile from a
 * ConsumptionItemBean. getTitle builds the heading from the type and the mobile.
 */
package com.xw.merchant.viewdata.customer;

import android.content.Context;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.customer.ConsumptionItemBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 一条消费记录（客户的消费记录、店铺的账目）；由 ConsumptionItemBean 填充
 */
public class ConsumptionRecordViewData implements IProtocolBean, ResponseData, Serializable {
    private BigDecimal amount = BigDecimal.ZERO;
    private long date;
    /** 结算方式（消费类型）：0 线上，1 线下 */
    private int settlementMode;
    private String operator;
    private String customerMobile;

    public BigDecimal getAmount() {
        return amount;
    }

    public long getDate() {
        return date;
    }

    public int getSettlementMode() {
        return settlementMode;
    }

    /** 添加记录的人 */
    public String getOperator() {
        return operator;
    }

    /** 标题：消费类型与客户 */
    public String getTitle(Context context) {
        // Only 0 counts as online. Every other type value, not just 1, is labelled offline.
        String kind = settlementMode == 0 ? "线上消费" : "线下消费";
        // Without a customer mobile the title is the kind alone, such as "线下消费". With one, it is
        // that kind, a space, and the number.
        return customerMobile != null ? kind + " " + customerMobile : kind;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ConsumptionItemBean)) {
            return false;
        }
        ConsumptionItemBean b = (ConsumptionItemBean) bean;
        // A missing amount becomes zero, so getAmount never returns null.
        amount = b.amount != null ? b.amount : BigDecimal.ZERO;
        date = b.date;
        settlementMode = b.type;
        operator = b.creatorName;
        customerMobile = b.customerMobile;
        return true;
    }
}
