/*
 * Protocol bean for a contract pay selection, with type, amounts, mode, cycle and an embedded
 * service info bean.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * 合同支付选择BEAN
 */
public class ContractPaySelectDetailsBean implements IProtocolBean
{
	public int serviceId;
	public int type=1;// 缺省为服务 2为广告

	/**
	 * Both money fields start at zero and the nested service info starts as an empty bean, so none
	 * is null by default.
	 */
	public BigDecimal amount=new BigDecimal(0);
	public BigDecimal prepayPrice=new BigDecimal(0);
	
	public int mode;
	public long cycle;
	
	//服务合同信息
	public ServiceInfoBean serviceInfoBean=new ServiceInfoBean();

}
