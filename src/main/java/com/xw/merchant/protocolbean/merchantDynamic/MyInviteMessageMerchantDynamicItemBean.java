package com.xw.merchant.protocolbean.merchantDynamic;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 我的页面邀请录入弹出条数据
 *
 */
public class MyInviteMessageMerchantDynamicItemBean implements IProtocolBean {
	
	// 自己或触发动态联系人姓名
	public String contactName;  

	// 触发动态手机号
	public String contactMobile; 
	
	// 是否是会员        0   否  1  是
	public int isMember; 
	
	//机会点的id
	public int oppId;          
	
	/**
	 * Unlike isMember in MerchantDynamicItemBean, the member flag above is an int 0/1, not a
	 * boolean.
	 */
	public String message;
	
	//时间戳
	public long time;

	// 创建人手机号
	public String createMobile; 	
	
	//内容
	public String content;

	//邀请字段
	public int inviteOppId;

}
