package com.xw.merchant.protocolbean.brand;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * 支付单条数据
 */
public class BrandPayInfoBean implements IProtocolBean{
    //订单号
    public String orderNo;
    //金额
    public BigDecimal price;
    //付款方式
    public int payMode;
    //交易流水号
    public String flowNo;
    //开始时间
    public long startTime;
    //结束时间
    public long endTime;
    //时效天数
    public int days;
    //是否支付完成
    public boolean hasPay;
    //支付交易完成时间
    public long payTime;

}
