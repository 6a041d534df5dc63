/*
 * Parameters for a shop reservation. It has the same location, district, industry, photo and
 * shop-name fields as the recruitment parameters, minus the position ids and category list.
 */
package com.xw.merchant.protocolbean.opportunity;

import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

/**
 * Description: 约铺
 *
 */
public class OpportunityReservationParamBean implements IProtocolBean {

	public int opportunityId;//机会点id
	public String address;// 地址
	public double latitude;//纬度
	public double longitude;//经度
	public int districtId;//地铺位置id
	public int industryId;
	public DistrictCollections collectionsByDistrictId;// 获取商圈集合
	public BizCategoryCollection bizCollection;
	public List<PhotoInfo> photos;//图片
	public String shopName;//店铺名

}
