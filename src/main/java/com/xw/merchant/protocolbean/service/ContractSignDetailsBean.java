/*
 * Protocol bean with the terms shown when confirming a contract signature; amount and prepayPrice
 * have no default and stay null until set.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * 合同签约确认BEAN
 */
public class ContractSignDetailsBean implements IProtocolBean
{
	public int serviceId;
	public int rate;
	public BigDecimal amount;
	public long cycle;
	public int advertising;
	public String advertisementTitle;
	public int advertisingDays;
	public int mode;
	public String serviceContent;
	public String serviceWay;
	public BigDecimal prepayPrice;

}
