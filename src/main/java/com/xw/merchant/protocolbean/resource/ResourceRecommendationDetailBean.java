/*
 * Protocol bean describing one recommendation step: when and by whom it was operated, two remark
 * texts, a status and a subtype.
 */
package com.xw.merchant.protocolbean.resource;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ResourceRecommendationDetailBean implements IProtocolBean
{
	public long operateTime;

	public String operatorMobile;

	public String operatorNickName;

	public String recRemark;

	public String recommedationRemark;

	public int status;

	public int subType;
}
