/*
 * Holds one shop entry for recruitment: contact details, coordinates, city, district and industry
 * ids, a cover photo and an introduction, with isDel kept as an int.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

public class NewRecruitmentShopInfoItemBean implements IProtocolBean{
	public int id;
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
	
	public PhotoInfo cover;

	public String introduction;

}
