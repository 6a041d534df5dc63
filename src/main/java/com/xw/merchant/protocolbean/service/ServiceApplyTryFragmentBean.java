/*
 * Carries only the service id for a trial application.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 申请试用接口
 */
public class ServiceApplyTryFragmentBean implements IProtocolBean
{
	public int serviceId;
}
