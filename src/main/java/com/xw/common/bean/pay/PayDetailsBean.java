/*
 * Plain holder for one payment record from the server. amount is a BigDecimal, so fractional
 * values keep their exact digits.
 */
package com.xw.common.bean.pay;

import com.xw.base.KeepIntact;

import java.math.BigDecimal;

/**
 * 支付明细（服务器应答）：流水号、支付方式、金额（单位分）与支付时间
 */
public class PayDetailsBean implements KeepIntact {
    public String tradeNumber;
    public int payType;
    public BigDecimal amount;
    public long payTime;
}
