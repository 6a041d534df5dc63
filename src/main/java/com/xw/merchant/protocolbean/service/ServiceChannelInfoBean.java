/*
 * Home-page service channel data implementing IServiceHomeListBean, so it can be handled through
 * getPluginId and getCityId alongside other home list beans. It gathers expert, news, brand,
 * example, siting and transfer lists, their totals, a daily release count, and the user's own
 * transfer and siting lists.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.common.constant.PluginType;
import com.xw.merchant.protocol.SitingInfoBean;
import com.xw.merchant.protocol.TransferInfoBean;
import com.xw.merchant.protocolbean.example.ExampleItemBean;
import com.xw.merchant.protocolbean.expert.ExpertItemBean;
import com.xw.merchant.protocolbean.home.HomeSitingInfoItemBean;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页服务频道
 */
public class ServiceChannelInfoBean implements IServiceHomeListBean
{
	public int cityId;
	public List<ExpertItemBean> expertList;
	public PluginType pluginId;
	public List<NewsInfoBean> newsList;
	public List<CooperationBrandItemBean> cooperationBrandList;
	public List<ExampleItemBean> queryExampleList;//成功案例
	public List<HomeSitingInfoItemBean> sitingInfoList;//全城管家，选址信息
	public List<HomeTransferInfoItemBean> transferInfoList;//全城管家，转让信息
	public int sitingInfoTotalNum;//全城管家，选址信息总数
	public int transferInfoTotalNum;//全城管家，转让信息总数
	public int todayReleased;
	/**
	 * Only the two "my" lists start empty; all other lists stay null until assigned.
	 */
	public List<TransferInfoBean> myTransferList = new ArrayList<TransferInfoBean>();

	public List<SitingInfoBean> mySitingList = new ArrayList<SitingInfoBean>();

	/**
	 * Returns the stored plugin type as is, which is null until set.
	 */
	@Override
	public PluginType getPluginId() {
		return pluginId;
	}

	@Override
	public int getCityId()
	{
		return cityId;
	}
}
