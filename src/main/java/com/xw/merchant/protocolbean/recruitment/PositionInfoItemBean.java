/*
 * Holds one position in a list, pairing the shop and position ids with the hiring terms, payment
 * status and the counts of resumes and interviews it has gathered.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

public class PositionInfoItemBean implements IProtocolBean {

	public int resumeCount;
	public int interviewCount;
	public int shopId;
	public String shopName;
	public int id;
	public int age;
	public int gender;
	public int payStatus;
	public int recrNum;
	public String positionName;
	public int workExperience;
	public int wages;
	public int quantity;
	public int end;
	public int holidayMode;
	public int positionId;
	public int isPrivate;
	
	
}
