/*
 * Holds the remaining and total shares and values of one service for the current cycle, with the
 * money amounts kept as BigDecimal.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class SurplusInfoBean implements IProtocolBean {

    public int serviceId; // 服务id
    public int surplusNum; // 剩余份额
    public BigDecimal surplusValue; //剩余价值(当周期的)
    public int total;  // 总份额(当周期的)
    public BigDecimal value; // 总价值（当周期的）
}
