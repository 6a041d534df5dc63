/*
 * Protocol bean for one service history entry: user, nickname, avatar URL, type, time, list of
 * photo URLs, content and jump URL.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class ServiceHistoryItemBean implements IProtocolBean
{
	public int id;

	public int userId;

	public String nickname;

	public String avatarUrl;

	public int type;

	public long createTime;

	public List<String> photoUrl;

	public String content;

	public String jumpUrl;
}
