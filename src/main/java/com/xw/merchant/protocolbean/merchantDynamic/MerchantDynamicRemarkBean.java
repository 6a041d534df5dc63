package com.xw.merchant.protocolbean.merchantDynamic;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * Description: 商机备注列表
 */
public class MerchantDynamicRemarkBean implements IProtocolBean {

	public String mobile;	//手机
	
	public String name;		//真实姓名 
	
	public String remark;	//备注
	
	/**
	 * Kept as an int flag, not a boolean, so values other than 0 and 1 pass through unchanged.
	 */
	public int shield;	 //屏蔽状态	0：否	1：是
	
	public long shieldTime;	//屏蔽时间戳 
}
