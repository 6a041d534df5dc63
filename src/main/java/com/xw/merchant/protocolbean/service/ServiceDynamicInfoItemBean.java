/*
 * Protocol bean for one dynamic entry of a service: ids, author nickname, content, source type,
 * merchant flag and creation time.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 服务动态信息
 */
public class ServiceDynamicInfoItemBean implements IProtocolBean
{
	public long id;
	
	public int opportunityId;

	public int userId;

	public String nickname;

	public String content;

	public int fromType;

	public int isMerchant;

	public long createTime;

	/**
	 * Copies every argument into the same-named field without validation; the empty constructor
	 * leaves numbers zero and strings null.
	 */
	public ServiceDynamicInfoItemBean(long id, int opportunityId, int userId, String nickname, String content,
			int fromType, int isMerchant, long createTime)
	{
		super();
		this.id = id;
		this.opportunityId = opportunityId;
		this.userId = userId;
		this.nickname = nickname;
		this.content = content;
		this.fromType = fromType;
		this.isMerchant = isMerchant;
		this.createTime = createTime;
	}
	
	public ServiceDynamicInfoItemBean()
	{
	}

}
