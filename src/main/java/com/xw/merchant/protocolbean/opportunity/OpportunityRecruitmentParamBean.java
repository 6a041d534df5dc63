/*
 * Parameters for publishing a recruitment opportunity: shop name, address, coordinates, district,
 * position ids, industry and photos. District and business-category collections and a category
 * list travel alongside them as nested objects.
 */
package com.xw.merchant.protocolbean.opportunity;

import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.data.CategoryData;
import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

/**
 * Description: 发布招聘参数
 *
 */
public class OpportunityRecruitmentParamBean implements IProtocolBean {

	public int opportunityId;//机会点id
	public String address;// 地址
	public double latitude;//纬度
	public double longitude;//经度
	public int districtId;//地铺位置id
	public int[] positionIds;//职位ids
	public int industryId;
	public DistrictCollections collectionsByDistrictId;// 获取商圈集合
	public List<CategoryData> categoryList;// 获取经营行业

	public BizCategoryCollection bizCollection;
	public List<PhotoInfo> photos;//图片


	public String shopName;//店铺名

}
