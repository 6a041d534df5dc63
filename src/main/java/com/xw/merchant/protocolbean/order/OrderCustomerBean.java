/*
 * Holds the customer shown on an order detail: id, mobile and nickname.
 */
package com.xw.merchant.protocolbean.order;

import com.xw.fwcore.interfaces.IProtocolBean;

public class OrderCustomerBean implements IProtocolBean{
	
	public int id;
	public String mobile;
	public String nickName;

}
