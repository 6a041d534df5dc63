/*
 * Protocol bean for one service list entry: id, plugin id string, opportunity, status, time range,
 * opinion and feedback sign.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 服务
 */
public class ServiceItemBean implements IProtocolBean
{
	public int id;

	public String pluginId;

	public int opportunityId;

	public int status;

	public long startAt;

	public long endAt;

	public int opinion;

	public int feedbackSign;
}
