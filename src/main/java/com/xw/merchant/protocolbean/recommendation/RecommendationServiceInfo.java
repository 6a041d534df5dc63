/*
 * Service resource attached to a recommendation: title, status, service scene type, text, contact
 * and nested opportunity content.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

public class RecommendationServiceInfo implements  IProtocolBean {
	public int id;
	public String title;
	public int status;
	public int serviceType;//服务转店场景标识：1:设计装饰 2:问答 3:融资 4:法律服务 5:招牌制作 6: 招聘求职
	public String slogan;
	public String description;
	public String mobile ;
	public String contact;
    public RecommendationFindTransferOpportunityBean content;
}
