package com.xw.merchant.protocolbean.merchantDynamic;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * Description: 动态单项信息
 */
public class MerchantDynamicItemBean implements IProtocolBean {

	public int id;//	滚动条：3

	/**
	 * Numeric fields default to 0 and strings to null when the payload leaves them out.
	 */
	public int opportunityId;//	滚动条：
	
	// 触发动态联系人姓名
	public String contacts;//	滚动条：
	
	//联系人手机 
	public String mobile;

	//联系人是否是会员	
	public boolean isMember;
	
	/**
	 * Compared as a plain int; a code outside 10 to 14 is not rejected by this bean.
	 */
	public int type;// 动态类型10：邀请了您  11：转发您   12：转发了他人  13:入库了信息,14:转发了信息

	public long createTime;//	创建时间戳
	
	//对商机点的备注名
	public String content;
	
  
}
