/*
 * Bundles an opportunity's basic info with its dynamic list for display in a scrolling list.
 */
package com.xw.merchant.protocolbean.opportunity;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;

import java.util.List;

/**
 * Description: 机会点-动态详情(用于动态列表中滚动列表信息)
 *
 */
public class OpportunityFragDetailBean implements IProtocolBean{

	public OpportunityInfoBean opportunityInfoBean;//基本信息
	
	public List<ServiceDynamicInfoItemBean> dynamicInfos;//动态列表
	
	/**
	 * Set separately from dynamicInfos; nothing here ties it to that list's size, so the two can
	 * differ.
	 */
	public int dynamicSize;//动态个数
	
}
