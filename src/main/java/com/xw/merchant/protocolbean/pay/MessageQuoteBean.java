/*
 * Stores two prices and exposes each one divided by 100.
 */
package com.xw.merchant.protocolbean.pay;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class MessageQuoteBean implements IProtocolBean {

	public BigDecimal originalPrice = new BigDecimal(0);
	public BigDecimal price = new BigDecimal(0);

	/**
	 * For example, an originalPrice of 1500 gives 15. Dividing by 100 always yields an exact
	 * decimal, so divide needs no rounding mode here.
	 */
	public BigDecimal getOriginalPriceFixed() {
		return originalPrice.divide(new BigDecimal(100));
	}

	public BigDecimal getPriceFixed() {
		return price.divide(new BigDecimal(100));
	}

}
