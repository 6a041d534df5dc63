/*
 * Protocol bean and response data holding a recruitment customer-service contact: avatar, city
 * telephone, public flag, phone, name and unsatisfying count.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * 招聘数字客服
 */
public class ServiceRecruitmentPhoneItemBean implements IProtocolBean, ResponseData
{
	public String avator;
	public String cityTelephone;
	public boolean isPublic;
	public String phone;
	public String serviceName;
	public int unsatisfyingTimes;

	public ServiceRecruitmentPhoneItemBean()
	{
	}

	/**
	 * Copies each argument into its field without checks.
	 */
	public ServiceRecruitmentPhoneItemBean(String avator, String cityTelephone, boolean isPublic, String phone, String serviceName, int unsatisfyingTimes)
	{
		super();
		this.avator = avator;
		this.cityTelephone = cityTelephone;
		this.isPublic = isPublic;
		this.phone = phone;
		this.serviceName = serviceName;
		this.unsatisfyingTimes = unsatisfyingTimes;
	}

	/**
	 * Always returns false and ignores obj, so nothing is copied from another bean.
	 */
	@Override
	public boolean fillDataWithBean(IProtocolBean obj)
	{
		return false;
	}

}
