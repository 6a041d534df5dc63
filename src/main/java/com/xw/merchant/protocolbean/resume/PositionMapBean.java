/*
 * Field-less bean that is both a protocol bean and response data; its fillDataWithBean ignores the
 * argument and returns false.
 */
package com.xw.merchant.protocolbean.resume;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * 简历和申请人页面，岗位列表
 *
 */
public class PositionMapBean implements IProtocolBean, ResponseData
{
	@Override
	public boolean fillDataWithBean(IProtocolBean obj)
	{
		return false;
	}
}
