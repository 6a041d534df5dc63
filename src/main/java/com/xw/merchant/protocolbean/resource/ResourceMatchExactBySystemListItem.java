/*
 * Protocol bean for one exact-match list item, holding both a min/max range and a single area and
 * rent, plus photo, title, coordinates and creation time.
 */
package com.xw.merchant.protocolbean.resource;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class ResourceMatchExactBySystemListItem implements IProtocolBean
{
	public int id;
	public PhotoInfo photo;
	public int minArea = 0;
	public int maxArea = 0;
	/**
	 * Rents start at BigDecimal zero and areas at 0, so unset numbers are never null.
	 */
	public BigDecimal minRent = new BigDecimal(0);
	public BigDecimal maxRent = new BigDecimal(0);
	public int area = 0;
	public BigDecimal rent = new BigDecimal(0);
	public String title;
	public int rentMeasure;
	public double latitude;
	public double longitude;
	public long createTime;

}
