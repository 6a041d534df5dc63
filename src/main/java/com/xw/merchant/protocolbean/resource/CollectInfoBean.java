/*
 * Plain protocol bean holding one collect record in public fields, with two constructors.
 */
package com.xw.merchant.protocolbean.resource;

import com.xw.fwcore.interfaces.IProtocolBean;

public class CollectInfoBean implements IProtocolBean
{
	public int id;
	public int userId;
	public int type;
	public String reason;
	public long createTime;

	public CollectInfoBean()
	{
	}

	/**
	 * Copies each argument unchecked; the empty constructor leaves the numbers zero and reason
	 * null.
	 */
	public CollectInfoBean(int id, int userId, int type, String reason, long createTime)
	{
		this.id = id;
		this.userId = userId;
		this.type = type;
		this.reason = reason;
		this.createTime = createTime;
	}
}
