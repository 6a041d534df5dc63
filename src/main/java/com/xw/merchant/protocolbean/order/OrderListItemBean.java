/*
 * Summary of one order in a list: identifiers, customer and shop names, timestamps, status,
 * amount, prepayment and content text.
 */
package com.xw.merchant.protocolbean.order;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class OrderListItemBean implements IProtocolBean{
	
	public String orderNo;
	public int shopId;
	public long customerId;
	public String customerName;
	public long createTime;
	public int status;
	public long consumeTime;
	public BigDecimal amount;
	public BigDecimal prepaymant; 
	public String content;
	public String shopName;

}
