/*
 * Holds the basic account details of a delivery person: user id, nickname, mobile number and an
 * avatar photo.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

public class RecruitmentDeliveryManInfoBean implements IProtocolBean{
	
	public int userId;
	public String nickname;
	public String mobile;
	public PhotoInfo avatar;

}
