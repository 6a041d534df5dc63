package com.xw.merchant.protocolbean.merchantDynamic;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * Description: 动态单项信息
 */
public class MerchantDynamicDetailItemBean implements IProtocolBean {

	/**
	 * Plain ints and longs default to 0 when absent, so 0 cannot be told apart from a missing
	 * value.
	 */
	public int id;//	滚动条：3
	
	public int opportunityId;//	滚动条：10

	public String contacts;//	滚动条：任意
	
	public String merchantMobile;//	滚动条数据

	public String contactsMobile;//	滚动条数据

	public int contactsId;//	滚动条数据

	public int type;//	滚动条数据
	
	public String title;//	滚动条数据
	
	public long createTime;//	创建时间戳

	public String summary;// 摘要		对推荐人的备注 
	
	public String content;//	滚动条：任意
	
	public String photo;// 图片地址
	
	public String sourceOppPlugin;//	源机会点插件

	public String targetOppPlugin;//	目标机会点插件
  
}
