/*
 * Pairs a service id and status with its statistics bean, which starts null.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 服务动态(动态信息和统计信息)
 */
public class ServiceDynamicBean implements IProtocolBean
{
	public int serviceId;

	public int serviceStatus;

	public ServiceStaticsBean serviceStaticsBean;

}
