/*
 * Service home guide list data implementing IServiceHomeListBean; it carries news, examples,
 * siting and transfer lists with their totals, and a customer phone.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.common.constant.PluginType;
import com.xw.merchant.protocolbean.example.ExampleItemBean;
import com.xw.merchant.protocolbean.home.HomeSitingInfoItemBean;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;

import java.util.List;

/**
 * 服务首页列表
 */
public class ServiceHomeGuideListBean implements IServiceHomeListBean
{
	public List<NewsInfoBean> newsList;
	public int cityId;
	public String customerPhone;
	public PluginType pluginId;
	public List<ExampleItemBean> queryExampleList;//成功案例
	public List<HomeSitingInfoItemBean> sitingInfoList;//全城管家，选址信息
	public List<HomeTransferInfoItemBean> transferInfoList;//全城管家，转让信息
	public int sitingInfoTotalNum;//全城管家，选址信息总数
	public int transferInfoTotalNum;//全城管家，转让信息总数

	/**
	 * Both getters return the stored fields as is; pluginId is null and cityId 0 until set, and no
	 * list here is initialized.
	 */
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
