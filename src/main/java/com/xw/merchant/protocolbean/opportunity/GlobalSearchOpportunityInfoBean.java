/*
 * Gathers global search results by kind: transfer, shop-opening, brand and news lists. It also
 * carries the keyword and city that were searched.
 */
package com.xw.merchant.protocolbean.opportunity;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;

import java.util.List;

public class GlobalSearchOpportunityInfoBean implements IProtocolBean{
	public List<HomeTransferInfoItemBean> transferInfoDatas;//转让
	public List<HomeTransferInfoItemBean> rentInfoDatas;//开店
	public List<BrandListItemBean> merchantsInfoDatas;//品牌
	public List<NewsInfoBean> businessNews;
	/**
	 * 搜索框输入的关键字
	 */
	public String keyword;
	public int cityId;
	/**
	 * Boxed Boolean, so it is null until set and must not be unboxed without a check.
	 */
	public Boolean isEmptyItem;

}
