/*
 * One content entry of an order, whose content string holds JSON that fromJson turns into the item
 * field.
 */
package com.xw.merchant.protocolbean.order;

import com.xw.base.json.JsonConfig;
import com.xw.fwcore.interfaces.IProtocolBean;

public class OrderDetailContentBean implements IProtocolBean {
	
	public int id;
	public String orderNo;
	public int type;
	public int status;
	public String content;
	
	public OrderDetailContentItemBean item;
	
	/**
	 * Parses content into item and returns true only when the parsed item is non-null.
	 */
	public boolean fromJson(){
		item = JsonConfig.getInstance().fromJson(content,OrderDetailContentItemBean.class);
		return item != null;
	}

}
