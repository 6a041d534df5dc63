/*
 * Pairs resume, post and shop ids with status, candidate basics, delivery time and the delivery
 * person's id.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 投递人简要信息
 */
public class ResumeItemBean  implements IProtocolBean {
	
	public int resumeId;
	public int recruitmentId;
	public int id;
	public int status;
	public String realName;
	public String avatar;
	public String positions;
	public String shopName;
	public int shopId;
	public int gender;
	public int age;
	public int education;
	public long deliveryTime;
	public int abandon;
	public int deliveryManId;

}
