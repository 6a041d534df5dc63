/*
 * Protocol bean wrapping two private strings, itemText and itemInfo, which the only constructor
 * sets together and which setters can change later; there is no no-argument constructor.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 服务状态
 */
public class MenuChoiceItem implements IProtocolBean
{
	/**
	 * 服务信息
	 */
	private String itemText;

	/**
	 * 服务名
	 */
	private String itemInfo;

	public MenuChoiceItem(String itemText, String itemInfo)
	{
		super();
		this.itemText = itemText;
		this.itemInfo = itemInfo;
	}

	public String getItemText()
	{
		return itemText;
	}

	public void setItemText(String itemText)
	{
		this.itemText = itemText;
	}

	public String getItemInfo()
	{
		return itemInfo;
	}

	public void setItemInfo(String itemInfo)
	{
		this.itemInfo = itemInfo;
	}

}
