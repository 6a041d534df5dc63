/*
 * Holds the full detail of one recruitment position, including location coordinates, a contact
 * URL, welfare ids and a cover image.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

public class RecrPositionDetailBean implements IProtocolBean {
	public int id;
	public int shopId;
	public int positionId;
	public int recrNum;
	public int wages;
	public int workExperience;
	public int holidayMode;
	public int gender;
	public int age;
	public String description;
	public String address;
	public double longitude;
	public double latitude;
	public String contactUrl;
	public int[] welfareIds;
	public String coverUrl;
	public String positionName;
	public String shopName;
	public boolean hasDelivery;
	public int ownerId;
	/**
	 * Kept as a byte, unlike the int end field in the other position beans, so values must fit in
	 * -128 to 127.
	 */
	public byte end;
	public int payFlag;
	public int serviceId;
	public long refreshTime;
}
