/*
 * Holds the summary of one recruitment post: shop and position ids and names, headcount, payment
 * status and time, owner, and end state and time.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

public class RecruitmentInfoBean  implements IProtocolBean {
	
	public int id;
	public int shopId;
	public String shopName;
	public int positionId;
	public String positionName;
	public int recrNum;
	public int payStatus;
	public long payTime;
	public int ownerId;
	public int end;
	public long endTime;
}
