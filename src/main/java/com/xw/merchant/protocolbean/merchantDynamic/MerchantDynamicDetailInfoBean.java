/*
 * Groups one opportunity's basic info with its siting and transfer lists. All three fields start
 * null until filled, so readers must check them before use.
 */
package com.xw.merchant.protocolbean.merchantDynamic;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocol.SitingInfoBean;
import com.xw.merchant.protocol.TransferInfoBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoBean;

import java.util.List;

/**
 * Description: 商机详详情信息
 */
public class MerchantDynamicDetailInfoBean implements IProtocolBean {
	public OpportunityInfoBean mOpportunityInfoBean;//机会点信息
	
	public List<SitingInfoBean> mySitingList;//id=1	找开店
	
	public List<TransferInfoBean> myTransferList; //id=2	找转让

}
