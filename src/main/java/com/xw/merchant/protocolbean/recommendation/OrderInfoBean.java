/*
 * An order number with two amounts, the second being the deposit already paid.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class OrderInfoBean implements IProtocolBean{
	
	public String oderNo;
	
	public BigDecimal count;
	
	//已付定金费用
	public BigDecimal prepayCount;

}
