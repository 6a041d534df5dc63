/*
 * Holds a VIP reading entitlement, a remaining read count and a balance, filled only from another
 * VipReadData; other beans return false and leave the fields untouched.
 */
package com.xw.merchant.viewdata.vip;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * VIP 阅读权益：剩余可读条数与余额（应答直接解析为本类）
 */
public class VipReadData implements IProtocolBean, ResponseData, Serializable {
    private int readCount;
    private BigDecimal balance;

    public int getReadCount() {
        return readCount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof VipReadData)) {
            return false;
        }
        VipReadData b = (VipReadData) bean;
        readCount = b.readCount;
        // BigDecimal is immutable, so the source's reference is shared rather than copied.
        balance = b.balance;
        return true;
    }
}
