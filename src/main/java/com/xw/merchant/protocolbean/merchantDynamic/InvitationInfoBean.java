/*
 * Holds the data for an invitation between opportunities. It carries the source and target
 * opportunity ids, the plugin kind, the contact's mobile, and the opportunity, siting and transfer
 * lists tied to it. Each constructor sets only the fields one use needs and leaves the rest null
 * or zero.
 */
package com.xw.merchant.protocolbean.merchantDynamic;

import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocol.SitingInfoBean;
import com.xw.merchant.protocol.TransferInfoBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoBean;
import com.xw.merchant.protocolbean.service.SearchTransferItemBean;

import java.util.List;

/**
 * Description: 抽取商机、邀请优质创业者、转让、开店、职位数据
 */
public class InvitationInfoBean implements IProtocolBean {

	public OpportunityInfoBean targetOppInfoBean;// 目标机会点
	
	public OpportunityInfoBean selectedOppInfoBean;//选中的机会点
	
	public List<SitingInfoBean> mySitingList;// 开店列表
	
	public List<TransferInfoBean> myTransferList;//转让列表
	
	public List<SearchTransferItemBean> contactsTransferList;//转让和再漂浮列表
	
	public int selectedOppId;// 选中的机会点Id   来源机会点

	public int targetOppId;// 目标机会点ID    目标机会点

	public String contactsMobile;// 目标联系人手机号

	public PluginType pluginId;// pluginId：1:我的开店 2:我的转让 3:我的职位
	
	public InvitationInfoBean() {
		super();
	}

	/**
	 * Sets only the two ids and the plugin kind. contactsMobile and every list stay null.
	 */
	public InvitationInfoBean(int targetOppId, int selectedOppId,	PluginType pluginId) {
		this.targetOppId = targetOppId;
		this.selectedOppId = selectedOppId;
		this.pluginId = pluginId;
	}

	public InvitationInfoBean(String contactsMobile) {
		this.contactsMobile = contactsMobile;
	}

	/**
	 * Pairs a source opportunity with a contact's mobile. targetOppId stays 0 and pluginId stays
	 * null.
	 */
	public InvitationInfoBean(int selectedOppId, String contactsMobile) {
		this.selectedOppId = selectedOppId;
		this.contactsMobile = contactsMobile;
	}

	
}
