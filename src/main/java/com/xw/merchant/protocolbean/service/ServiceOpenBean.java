/*
 * Result of opening a service: a boolean bean and the service info, both null initially.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.protocolbean.BooleanBean;

/**
 * 开通服务
 */
public class ServiceOpenBean implements IProtocolBean
{
	public BooleanBean booleanBean;
	public ServiceInfoBean serviceInfoBean;
}
