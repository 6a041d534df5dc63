/*
 * Overview of four service statuses that Jackson fills from JSON keys prefixed "xw:". Once the
 * fields are filled, onDone must be called to tag each present bean with its plugin type and build
 * the list returned by getServiceStatusBeanList; before that call the getter returns null.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务总览
 */
public class ServiceOverviewBean implements IProtocolBean, Serializable
{
	private static final long serialVersionUID = 243267440589562542L;

	@JsonProperty("xw:reservation")
	public ServiceStatusBean reservationBean;

	@JsonProperty("xw:recruitment")
	public ServiceStatusBean recruitmentBean;

	@JsonProperty("xw:transfer")
	public ServiceStatusBean transferBean;

	@JsonProperty("xw:siting")
	public ServiceStatusBean sitingBean;

	private List<ServiceStatusBean> mServiceStatusBeanList;

	public List<ServiceStatusBean> getServiceStatusBeanList()
	{
		return mServiceStatusBeanList;
	}

	/**
	 * Sets plugin types only on non-null beans, but the list always gets four entries in
	 * reservation, recruitment, transfer, siting order, nulls included; calling it again replaces
	 * the list.
	 */
	public void onDone()
	{
		if (reservationBean != null)
		{
			reservationBean.setPluginId(PluginType.Reservation);
		}
		if (recruitmentBean != null)
		{
			recruitmentBean.setPluginId(PluginType.Recruitment);
		}
		if (transferBean != null)
		{
			transferBean.setPluginId(PluginType.TransferShop);
		}
		if (sitingBean != null)
		{
			sitingBean.setPluginId(PluginType.FindShop);
		}
		mServiceStatusBeanList = new ArrayList<ServiceStatusBean>();
		mServiceStatusBeanList.add(reservationBean);
		mServiceStatusBeanList.add(recruitmentBean);
		mServiceStatusBeanList.add(transferBean);
		mServiceStatusBeanList.add(sitingBean);
	}

}
