/*
 * Protocol bean holding one contract record: ids, audit and creation data, amount, mode, status,
 * cycle and advertising details.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * 合同信息BEAN
 */
public class ContractInfoBean implements IProtocolBean
{
	public int id;
	public int serviceId;
	public int advertising;
	public int tradeId;
	public String content;
	public int rate;
	public int businessId;
	public String reason;
	public int auditor;
	public long auditTime;
	public int creator;
	public long createTime;
	/**
	 * Unlike prepayPrice, amount has no default and stays null until assigned.
	 */
	public BigDecimal amount;
	public int mode;
	public int status;
	public long cycle;
	public int advertisingDays;
	public String advertisementTitle;
	
	//缺省数值
	public BigDecimal prepayPrice=new BigDecimal(0);

}
