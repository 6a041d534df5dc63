/*
 * Holds the detail of one recruitment post: position terms, shop and owner, payment state, resume
 * and interview counts, and refresh and end times, with welfare entries as an id array.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/*招聘信息详情*/
public class NewRecruitmentDetailBean implements IProtocolBean {

	/**
	 * Starts at zero, so reading it before any value is set gives 0 rather than null.
	 */
	public BigDecimal amount=new BigDecimal(0);
	public int age;
	public int gender;
	public int payStatus;
	public String positionName;
	public int recrNum;
	public int workExperience;
	public int id;
	public String description;
	public int end;
	public int holidayMode;
	public String shopName;
	public String address;
	public int[] welfareIds;
	public String coverUrl;
	public int positionId;
	public int wages;
	public int resumeCount;
	public int interviewCount;
	public int shopId;
	public int ownerId;
	public String ownerName;
	public long payTime;
	public long refreshTime;
	public long endTime;

}
