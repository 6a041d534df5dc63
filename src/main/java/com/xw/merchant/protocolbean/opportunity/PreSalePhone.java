/*
 * Held by opportunity info as its pre-sale contact: avatar, nickname and phone.
 */
package com.xw.merchant.protocolbean.opportunity;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

public class PreSalePhone implements IProtocolBean  {
	
	public PhotoInfo avator;
	public String nickname;
	public String phone;
}
