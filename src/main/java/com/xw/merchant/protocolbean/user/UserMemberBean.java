/*
 * Describes a member user: avatar URL, name, mobile and id, plus an int flag saying whether they
 * registered as a member.
 */
package com.xw.merchant.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

public class UserMemberBean implements IProtocolBean{
	
	/**
	 * 会员头像Url
	 */
	public String userAvatarUrl;
	
	/**
	 * 会员名字
	 */
	public String userName;
	
	/**
	 * 会员手机号码
	 */
	public String mobile;
	
	/**
	 * 会员id
	 */
	public int userId;
	
	/**
	 * 是否注册会员
	 */
	public int isMember;

}
