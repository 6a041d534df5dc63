/*
 * Holds a shop record: owner id, contacts, coordinates, location and industry ids, welfare ids,
 * create and update times, and the cover as an int and a URL.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

public class RecruitmentShopBean  implements IProtocolBean {

	public int id;
	public int owner;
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
	public int cover;
	public int[] welfareIds;
	public int isDel;
	public long createTime;
	public long updateTime;
	public String coverUrl;

}
