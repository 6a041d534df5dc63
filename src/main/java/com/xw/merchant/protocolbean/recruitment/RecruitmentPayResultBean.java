/*
 * Holds the outcome of a recruitment payment: trade and flow numbers, city contact, amount as a
 * long, pay mode and time, days, and status.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

public class RecruitmentPayResultBean implements IProtocolBean {
	
	public String tradeNo;
	public String cityName;
	public String cityPhone;
	public long amount;
	public int payMode;
	public long payTime;
	public int recruitmentId;
	public int days;
	public String flowNo;
	public int status;


}
