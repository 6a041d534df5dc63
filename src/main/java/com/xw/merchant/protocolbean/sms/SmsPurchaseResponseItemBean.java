/*
 * Holds one purchasable SMS item returned by the server: description, price, quantity and id.
 */
package com.xw.merchant.protocolbean.sms;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class SmsPurchaseResponseItemBean implements IProtocolBean {

	public String description;

	public BigDecimal price;

	public int quantity;

	public int id;

}
