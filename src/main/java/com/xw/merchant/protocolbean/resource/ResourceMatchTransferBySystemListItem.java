/*
 * Protocol bean for one transfer-match list item with a single area and rent, photo, title and
 * coordinates; rent starts at BigDecimal zero.
 */
package com.xw.merchant.protocolbean.resource;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class ResourceMatchTransferBySystemListItem implements IProtocolBean
{
	public int id;
	public PhotoInfo photo;
	public int area = 0;
	public BigDecimal rent = new BigDecimal(0);
	public String title;
	public int rentMeasure;
	public double latitude;
	public double longitude;
	public long createTime;

}
