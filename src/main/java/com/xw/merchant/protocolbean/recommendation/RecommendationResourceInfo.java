/*
 * Resource behind a recommendation, holding contact, status, times and type, with its opportunity
 * content as a nested bean.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

public class RecommendationResourceInfo implements IProtocolBean{

	public int serviceId;
	public RecommendationFindTransferOpportunityBean content;
	public String salesNickname;
	public String mobile;
	public String avatar;
	public String contact;
	public String title;
	public int status;
	public long createTime;
	public long updateTime;
	public int isNew;
	public String description;
	/**
	 * Selects among purchase, free and service resources using the codes given in its comment.
	 */
	public int resourceType;//0:购买、转寄 1：免费、转寄 2：服务（0:查看服务详情 1：查看服务列表）
	public boolean isMerchantPost;
	public int cityId;
	public int opportunityId;

}
