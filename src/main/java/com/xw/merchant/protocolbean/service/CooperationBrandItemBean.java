/*
 * Protocol bean for one cooperating brand entry: name, area range, cover photo, creation time and
 * an example id.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;

public class CooperationBrandItemBean implements IProtocolBean
{
	public String brandName;

	public int maxArea;

	public Photo cover;

	public int minArea;

	public long createTime;

	public int exampleId;
}
