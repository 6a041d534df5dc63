/*
 * Holds one shop entry whose owner is a nested user object with id and name, alongside contact
 * details, coordinates, location ids and a cover photo.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;

public class RecruitmentShopItemBean implements IProtocolBean {

	public int id;
	public User owner;
	public int isDel;
	public String shopName;
	public String contact;
	public String telephone;
	public String description;

	public double longitude;
	public double latitude;

	public String address;
	public int cityId;
	public int districtId;
	public int industryId;
	
	public Photo cover;

	public String introduction;

	public class User implements IProtocolBean{
		public int userId;
		public String name;
	}


}
