/*
 * Resource person in a recommendation detail, with names, avatar, mobile and the preference they
 * hold.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ResourceResultBean implements IProtocolBean{

	public int id;
	public int preferenceId;
	public String nickname;
	public String name;
	public String avatar;
	public int avatarId;
	public String mobile;
	public ResourcePreferenceBean preference;

}
