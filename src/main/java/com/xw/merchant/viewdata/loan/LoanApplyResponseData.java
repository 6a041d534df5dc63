/*
 * Reads the result and action codes of a loan application response through the
 * LoanApplyResultBean's map-style get, and turns each value into an int.
 */
package com.xw.merchant.viewdata.loan;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.loan.LoanApplyResultBean;

/**
 * 贷款申请的应答：结果（1 为成功）与后续动作（1 为申请完成）；由 LoanApplyResultBean（result、action 两项）填充
 */
public class LoanApplyResponseData implements IProtocolBean, ResponseData {
    private int result;
    private int action;

    public int getResult() {
        return result;
    }

    public int getAction() {
        return action;
    }

    /**
     * Accepts numbers, where a double 1.0 is truncated to 1, and numeric strings such as "1".
     * Null, or text that does not parse such as "1.0", gives 0.
     */
    private static int intOf(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof LoanApplyResultBean)) {
            return false;
        }
        LoanApplyResultBean b = (LoanApplyResultBean) bean;
        result = intOf(b.get("result"));
        action = intOf(b.get("action"));
        return true;
    }
}
