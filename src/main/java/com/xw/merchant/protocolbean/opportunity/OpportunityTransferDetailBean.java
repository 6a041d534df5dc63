package com.xw.merchant.protocolbean.opportunity;

/**
 * Description: 发布转让参数
 *
 */
public class OpportunityTransferDetailBean extends OpportunityDetailBean<OpportunityTransferParamBean> {
	
}
