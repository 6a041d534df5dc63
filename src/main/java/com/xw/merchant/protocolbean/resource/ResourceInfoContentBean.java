/*
 * Protocol bean carrying the editable content of one resource: location, area and rent (single
 * values or min/max ranges), industry codes, shop and contact text, photos and other codes, all as
 * public fields.
 */
package com.xw.merchant.protocolbean.resource;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ResourceInfoContentBean implements IProtocolBean
{
	public int districtId;

	public int[] districtIds;

	/**
	 * Money fields start at BigDecimal zero, so they are non-null unless a caller assigns null.
	 */
	public BigDecimal transferFee = new BigDecimal(0);

	public int area;

	public int[] facilities;

	public BigDecimal rent = new BigDecimal(0);

	public int rentMeasure;

	public int negotiable;

	public int minArea;

	public int maxArea;

	public BigDecimal minRent = new BigDecimal(0);

	public BigDecimal maxRent = new BigDecimal(0);

	public int informationSource;

	public String brandName;

	public int industryId;// 一级

	public int industryType;// 二级

	public String shopName;

	public int emptyTransfer;

	public String slogan;

	public String otherContact;

	public String city;

	public String address;

	public String fitIndustry;

	public double latitude;

	public double longitude;

	public int contractPeriod;

	/**
	 * Starts at -1 instead of the int default, so an unset status reads as -1, not 0.
	 */
	public int businessStatus = -1;

	/**
	 * Starts as an empty mutable list, so photos can be added without a null check.
	 */
	public List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

	public int type;

	public int doorWidth;
}
