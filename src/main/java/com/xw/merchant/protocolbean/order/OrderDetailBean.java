/*
 * Carries one order's detail with its timestamps, status, amounts and nested customer. It also
 * holds a list of content entries, and each entry parses its own JSON.
 */
package com.xw.merchant.protocolbean.order;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailBean implements IProtocolBean{
	
	public String orderNo;
	public int shopId;
	public long createTime;
	public long payTime;
	public long consumeTime;
	public String identifyingCode;
	public OrderCustomerBean customer;
	public int status;
	public BigDecimal amount;
	public String content;
	public BigDecimal prepayment; 
	public List<OrderDetailContentBean> items;

}
