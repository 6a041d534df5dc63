/*
 * Interface shared by home list beans so callers can read plugin type and city id from any of them
 * the same way.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 服务首页接口
 */
public interface IServiceHomeListBean extends IProtocolBean
{
	/**
	 * 插件id
	 */
	PluginType getPluginId();

	int getCityId();
}
