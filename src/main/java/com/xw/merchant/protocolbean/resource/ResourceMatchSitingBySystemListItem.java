/*
 * Protocol bean for one siting-match list item, carrying only area and rent ranges, title, rent
 * measure and creation time, with no photo or coordinates.
 */
package com.xw.merchant.protocolbean.resource;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class ResourceMatchSitingBySystemListItem implements IProtocolBean
{
	public int id;
	public int minArea = 0;
	public int maxArea = 0;
	public BigDecimal minRent = new BigDecimal(0);
	public BigDecimal maxRent = new BigDecimal(0);
	public String title;
	public int rentMeasure;
	public long createTime;

}
