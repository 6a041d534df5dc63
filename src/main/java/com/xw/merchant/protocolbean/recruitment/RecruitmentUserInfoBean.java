/*
 * Holds a user's id, nickname, mobile number, avatar and whether the user is certified.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

public class RecruitmentUserInfoBean implements IProtocolBean{
	
	public int userId;
	public String nickname;
	public String mobile;
	public PhotoInfo avatar;
	public boolean isCertificate;

}
