/*
 * Aggregates a recommendation detail: the recommendation record, order info, service status,
 * requirement, resource and intermediary.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.requirement.RequirementDetailBean;

public class RecommendationDetailBean implements IProtocolBean{

	public RecommendationInfoBean recommendation;
	public OrderInfoBean orderInfo;
	public int serviceStatus;
	/**
	 * The wildcard leaves the requirement's type parameter open.
	 */
	public RequirementDetailBean<?> requirement;
	public ResourceResultBean resource;
	public MiddlemanBean middleman;

	
}
