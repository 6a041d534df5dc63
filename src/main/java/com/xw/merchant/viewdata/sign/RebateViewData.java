/*
 * Holds the rebate amount for a signing, copied from another RebateViewData or from the amount
 * field of a ContractSignDetailsBean.
 */
package com.xw.merchant.viewdata.sign;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ContractSignDetailsBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 签单的返佣报价：返佣金额（可为 null，表示未报价）。
 * 应答直接解析为本类（rebateAmount），也可由 ContractSignDetailsBean 填充（amount）。
 */
public class RebateViewData implements IProtocolBean, ResponseData, Serializable {
    private BigDecimal rebateAmount;

    /** 返佣金额，未报价为 null */
    public BigDecimal getRebateAmount() {
        return rebateAmount;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof RebateViewData) {
            rebateAmount = ((RebateViewData) bean).rebateAmount;
            return true;
        }
        // A null amount in the details bean is copied as null, so the not-yet-quoted meaning
        // carries through. Callers must check for null before doing arithmetic.
        if (bean instanceof ContractSignDetailsBean) {
            rebateAmount = ((ContractSignDetailsBean) bean).amount;
            return true;
        }
        return false;
    }
}
