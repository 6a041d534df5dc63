/*
 * Opportunity content of a find or transfer recommendation. It covers location, industry, shop
 * features and contract terms, plus rent and area values and ranges, districts and photos.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecommendationFindTransferOpportunityBean implements IProtocolBean{
	public String fitIndustry;
	public String slogan;
	public String otherContact;
	public int districtId;

	public String address;
	public boolean isIntermediary;
	public int rentMeasure;
	public String brandName;
	public int doorWidth;
	/**
	 * Money fields start at zero and photos starts as an empty list, keeping them non-null until
	 * replaced.
	 */
	public BigDecimal transferFee = new BigDecimal(0);
	/**
	 * Defaults to -1, so it differs from the int default of 0 when nothing is assigned.
	 */
	public int businessStatus = -1;
	public int[] facilities;
	public int type;
	public int contractPeriod;
	public double longitude;
	public double latitude;
	public int negotiable;
	public BigDecimal rent = new BigDecimal(0);
	public BigDecimal minRent = new BigDecimal(0);
	public BigDecimal maxRent = new BigDecimal(0);
	public int minArea;
	public int maxArea;
	public int area;
	public int industryId;
	public int emptyTransfer;
	public String shopName;
	public int[] districtIds;
	public List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
	public int industryType;

}
