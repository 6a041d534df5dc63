/*
 * Carries one row of a resume listing, with delivery, shop and candidate fields, and turns its
 * numeric status into a display label.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ListOtherByResumeItemBean implements IProtocolBean{
	public int recruitmentId;
	public int deliveryManId;
	public int resumeId;
	public int status;
	public String deliveryManName;
	public int abandon;
	public long deliveryTime;
	public int shopId;
	public String shopName;
	public String avatar;
	public int gender;
	public int age;
	public int education;
	public int workExperience;
	public int id;
	public String realName;
	public String positions;
	public int ageRec;
	public int genderRec;
	
	/**
	 * Maps status 0 through 5 to a fixed label; any other value, such as 6 or -1, falls through
	 * the switch and returns the empty string.
	 */
	public String getStatusText(){
		String res="";
		switch (status) {
		case 0:
			res="待处理";
			break;
		case 1:
			res="已邀约";
			break;
		case 2:
			res="已面试";
			break;
		case 3:
			res="不合适";
			break;
		case 4:
			res="已聘请";
			break;
		case 5:
			res="超时";
			break;
		}
		return res;
	}
}
