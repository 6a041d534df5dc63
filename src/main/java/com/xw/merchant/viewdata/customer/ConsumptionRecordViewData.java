package com.xw.merchant.viewdata.customer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.customer.ConsumptionItemBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 客户的一条消费记录；由 ConsumptionItemBean 填充
 */
public class ConsumptionRecordViewData implements IProtocolBean, ResponseData, Serializable {
    private BigDecimal amount = BigDecimal.ZERO;
    private long date;
    /** 结算方式（消费类型） */
    private int settlementMode;

    public BigDecimal getAmount() {
        return amount;
    }

    public long getDate() {
        return date;
    }

    public int getSettlementMode() {
        return settlementMode;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ConsumptionItemBean)) {
            return false;
        }
        ConsumptionItemBean b = (ConsumptionItemBean) bean;
        amount = b.amount != null ? b.amount : BigDecimal.ZERO;
        date = b.date;
        settlementMode = b.type;
        return true;
    }
}
