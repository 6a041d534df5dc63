/*
 * Criteria of a resource preference: business categories, rent and area values and ranges,
 * district, and address. It also holds a description, type, position and industry, with categories
 * and districts kept as collections.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class ResourcePreferenceContentBean implements IProtocolBean{
	
	public BizCategoryCollection bizCollection;
	public BigDecimal minRent;
	public BigDecimal maxRent;
	public int area;
	public int districtId;
	public String description;
	public int type;
	public int positionId;
	/**
	 * District data kept as a collection beside the single districtId.
	 */
	public DistrictCollections collectionsByDistrictId;
	public String address;
	public BigDecimal rent;
	public int minArea;
	public int maxArea;
	public int industryId;

	public ResourcePreferenceContentBean(){
		
	}
	
	
}
