package com.xw.merchant.protocolbean.opportunity;

/**
 * Description: 发布找开店
 *
 */
public class OpportunitySitingDetailBean extends OpportunityDetailBean<OpportunitySitingParamBean> {

	
}
