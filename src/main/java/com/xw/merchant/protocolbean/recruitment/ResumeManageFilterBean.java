/*
 * Holds a list of recruitment shop items and a list of position items, returned together.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class ResumeManageFilterBean implements IProtocolBean {
	public List<RecruitmentShopItemBean> recruitmentShopList;
	public List<PositionInfoItemBean> positionInfoList;
}
