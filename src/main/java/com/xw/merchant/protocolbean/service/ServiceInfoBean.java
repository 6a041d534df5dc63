/*
 * Serializable protocol bean holding one service's record: ids, plugin id as a string, status,
 * start and end times, opinion, pause flag, contact data, content and city.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.example.ExampleContentBean;

import java.io.Serializable;

public class ServiceInfoBean implements IProtocolBean, Serializable
{
	/**
	 * Java serialization compares this id on read and rejects a stream whose id differs.
	 */
	private static final long serialVersionUID = 1L;

	public int id;

	public String pluginId;

	public int opportunityId;

	public int businessId;

	public int shopId;

	public int status;

	public long startAt;

	public long endAt;

	public int opinion;

	public String opinionReason;

	public boolean isPause;

	public String title;

	public String remark;

	public String contact;

	public String mobile;

	public long createAt;

	public ExampleContentBean content;

	public int cityId;
}
