/*
 * Carries one SMS purchase order record: purchase number, pay mode, time, description, quantity,
 * price and shop name.
 */
package com.xw.merchant.protocolbean.sms;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class SmsOrderItemBean implements IProtocolBean {

	public int id;

	public String purchaseNo;

	public int payMode;

	public long time;

	public String desc;

	public int quantity;

	public BigDecimal price;

	public String shopName;
}
