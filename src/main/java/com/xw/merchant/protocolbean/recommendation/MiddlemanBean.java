/*
 * Identifies who brought a recommendation: user id, intermediary type, name and mobile.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

public class MiddlemanBean implements IProtocolBean{
	
	public int userId;
	//媒介类型   0：平台推荐      1：业务员推荐     2：自己联系     3：其他商家推荐
	public int middlemanType;
	public String userName;
	public String mobile;

}
