/*
 * Holds the wallet balance with its recharged and gifted parts, filled only from another
 * BalanceViewData. balance starts at zero, but fillDataWithBean copies the source's value as it
 * is, which may be null, so getBalance substitutes zero rather than return null. rechargeValue and
 * giveValue are plain ints with no unit conversion.
 */
package com.xw.merchant.viewdata.wallet;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.math.BigDecimal;

/**
 * 钱包余额（旺豆）：余额、其中充值与赠送的部分。应答直接解析为本类
 * （balance、rechargeValue、giveValue）。
 */
public class BalanceViewData implements IProtocolBean, ResponseData {
    private BigDecimal balance = BigDecimal.ZERO;
    private int rechargeValue;
    private int giveValue;

    /** 余额（不为 null） */
    public BigDecimal getBalance() {
        return balance != null ? balance : BigDecimal.ZERO;
    }

    public int getRechargeValue() {
        return rechargeValue;
    }

    public int getGiveValue() {
        return giveValue;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof BalanceViewData)) {
            return false;
        }
        BalanceViewData b = (BalanceViewData) bean;
        balance = b.balance;
        rechargeValue = b.rechargeValue;
        giveValue = b.giveValue;
        return true;
    }
}
