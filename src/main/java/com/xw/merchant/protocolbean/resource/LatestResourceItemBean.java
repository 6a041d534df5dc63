/*
 * Protocol bean for one latest-resource list item, carrying both a single area and rent and a
 * min/max range of each, plus photo, title, flags and coordinates.
 */
package com.xw.merchant.protocolbean.resource;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class LatestResourceItemBean implements IProtocolBean
{
	public int id;
	public PhotoInfo photo;
	/**
	 * Areas start at 0 and rents at BigDecimal zero, so unset numbers are never null.
	 */
	public int area = 0;
	public BigDecimal rent = new BigDecimal(0);
	public int minArea = 0;
	public int maxArea = 0;
	public BigDecimal minRent = new BigDecimal(0);
	public BigDecimal maxRent = new BigDecimal(0);
	public String title;
	/**
	 * Jackson maps this field to the JSON key "new", a word Java cannot use as a field name.
	 */
	@JsonProperty("new")
	public boolean isNew;
	public int rentMeasure;
	public int buyOrVip;
	public double latitude;
	public double longitude;
	public long updateTime;
}
