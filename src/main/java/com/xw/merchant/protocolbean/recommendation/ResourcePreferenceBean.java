/*
 * A named preference of a resource, tied to a plugin id, with its criteria held in a content bean.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ResourcePreferenceBean implements IProtocolBean{
	
	public int id;
	public String title;
	public String pluginId;
	public ResourcePreferenceContentBean content;
	
	/**
	 * The empty constructor allows building the bean before its fields are known.
	 */
	public ResourcePreferenceBean() {

	}

	public ResourcePreferenceBean(int id, String title, String pluginId, ResourcePreferenceContentBean content) {
		this.id = id;
		this.title = title;
		this.pluginId = pluginId;
		this.content = content;
	}

}
