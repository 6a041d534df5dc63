/*
 * Home page list data implementing IServiceHomeListBean; it groups latest and reference resource
 * lists, an exclusive recommendation list, example and news lists, and message, invitation and
 * contact dynamics, plus city, tag, opportunity and service ids.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.common.constant.PluginType;
import com.xw.merchant.protocolbean.example.ExampleItemBean;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicItemBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.protocolbean.recommendation.RecommendationCompositeItemBean;
import com.xw.merchant.protocolbean.resource.LatestResourceItemBean;

import java.util.List;

/**
 * 首页列表
 */
public class ServiceHomePageListBean implements IServiceHomeListBean
{
	/**
	 * latestList and referenceList share the item type LatestResourceItemBean; no list here is
	 * initialized, so each may be null.
	 */
	public List<LatestResourceItemBean> latestList;
	public List<RecommendationCompositeItemBean> exclusiveList;
	public List<LatestResourceItemBean> referenceList;
	public int cityId;
	public String tag;
	public int opportunityId;
	public int serviceId;
	public PluginType pluginId;
	public List<ExampleItemBean> exampleList;
	public List<MerchantDynamicItemBean> messageList;
	public List<MerchantDynamicItemBean> invitationList;
	public List<MerchantDynamicItemBean> contactList;
	public List<NewsInfoBean> newsList;

	@Override
	public PluginType getPluginId()
	{
		return pluginId;
	}

	@Override
	public int getCityId()
	{
		return cityId;
	}
}
