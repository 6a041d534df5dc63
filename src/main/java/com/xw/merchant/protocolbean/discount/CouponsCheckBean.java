/*
 * Carries the figures of a coupon check: spend, minimum spend, discount and what remains.
 */
package com.xw.merchant.protocolbean.discount;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * 优惠券核对
 */
public class CouponsCheckBean implements IProtocolBean {

    public BigDecimal amount;// 消费金额
    public BigDecimal minConsumption; //最低消费
    public BigDecimal discountAmount; //优惠金额
    public BigDecimal remain;//剩余金额

    public CouponsCheckBean() {
    }

    /**
     * Stores the four amounts as given; the no-argument constructor leaves all of them null.
     */
    public CouponsCheckBean(BigDecimal amount, BigDecimal minConsumption, BigDecimal discountAmount, BigDecimal remain) {
        this.amount = amount;
        this.minConsumption = minConsumption;
        this.discountAmount = discountAmount;
        this.remain = remain;
    }
}
