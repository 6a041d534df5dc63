/*
 * Pairs an opportunity id with a user's mobile, nickname and creation timestamp.
 */
package com.xw.merchant.protocolbean.opportunity;

import com.xw.fwcore.interfaces.IProtocolBean;

public class AccreditInfoBean implements IProtocolBean {
	
	public int opportunityId;
	public String mobile;
	public String nickName;
	public long createTime;
	
}
