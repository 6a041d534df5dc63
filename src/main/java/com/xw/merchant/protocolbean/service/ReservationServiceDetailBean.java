/*
 * Protocol bean for the reservation service detail: new and total order counts, amounts as long,
 * customer-service contact fields, title, content, rate and service id.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 预定服务详情
 */
public class ReservationServiceDetailBean implements IProtocolBean
{
	public int newOrderCount;

	public int orderCount;

	public long amount;

	public long orderAmount;

	public String avator;

	public String serviceName;

	public String phone;

	// 接口中是表示抓取到商家数据，即抓取后的商家会主动回电话联系客户；所以为一个反义词
	public boolean isPublic;

	public int unsatisfyingTimes;

	public String title;

	public String content;

	public int rate;

	public int serviceId;

}
