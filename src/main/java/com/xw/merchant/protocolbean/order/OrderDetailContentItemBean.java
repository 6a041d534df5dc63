/*
 * Parsed content of an order entry, with activity, product and pricing fields; price and
 * reducePrice start at zero instead of null.
 */
package com.xw.merchant.protocolbean.order;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class OrderDetailContentItemBean implements IProtocolBean{
	
	public long activityId;
	public String description;
	public long productId;
	public String productName;
	public BigDecimal price = new BigDecimal(0);
	public BigDecimal reducePrice = new BigDecimal(0);
	public int size;
}
