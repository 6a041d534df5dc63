package com.xw.merchant.protocolbean.opportunity;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * T is the type-specific parameter bean held in content, fixed by each subclass.
 */
public class OpportunityDetailBean <T>  implements IProtocolBean {
	public int opportunityId;//机会点id
	public String pluginId;//发布类型id
	public String title;
	public String mobile;
	public String contact;
	public String description;
	public int cityId;//商圈
	public int creator;//创建人
	public String creatorNickname;//创建人
	public T content;
	public int contentLevel;//重要程度:0:不重要 1:一般 2:重要 3:非常重要
	public boolean isIntermediary;//是否是中介转让
	
}
