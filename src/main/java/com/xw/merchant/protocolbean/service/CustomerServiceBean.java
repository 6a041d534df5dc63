/*
 * Protocol bean with a customer-service contact's name, phone, avatar, city telephone, public flag
 * and unsatisfying count.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 客服信息
 */
public class CustomerServiceBean implements IProtocolBean
{
	public String serviceName;
	public String phone;
	// 接口中是表示抓取到商家数据，即抓取后的商家会主动回电话联系客户；所以为一个反义词
	public boolean isPublic;
	public String avator;
	public String cityTelephone;
	public int unsatisfyingTimes;

	public CustomerServiceBean()
	{
	}

	/**
	 * Sets only name and phone; the other fields keep their defaults of null, false and 0.
	 */
	public CustomerServiceBean(String serviceName, String phone)
	{
		this.serviceName = serviceName;
		this.phone = phone;
	}
}
