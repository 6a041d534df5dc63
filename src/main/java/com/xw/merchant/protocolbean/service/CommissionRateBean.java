/*
 * Pairs a commission rate with an amount; the empty constructor leaves both zero, the other sets
 * them directly.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 获取佣金比例
 */
public class CommissionRateBean implements IProtocolBean
{
	public int rate;
	public long amount;

	public CommissionRateBean()
	{
	}

	public CommissionRateBean(int rate, long amount)
	{
		this.rate = rate;
		this.amount = amount;
	}
}
