package com.xw.merchant.protocol;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * Siting opportunity row. The fields are filled from the protocol response and have no logic of
 * their own.
 */
public class SitingInfoBean implements IProtocolBean {
	// 数据id
	public int id;
	// 服务id
	public int serviceId;
	// 机会标题
	public String title;
	// 最小面积
	public int minArea;
	// 最大面积
	public int maxArea;
	// 行业id
	public int industryId;
	// 城市id
	public int cityId;
	// 状态id
	public int oppStatus;
	// 是否暂停
	public boolean isPause;
	// 意见
	public int opinion;
	// 是否需要权限申请
	public boolean auth;
	// 更新于
	public long updateTime;
	// 当前进程
	public int current;
	// 此数据的跟进状态
	public int status;
	// 创建者类型
	public int creatorType;
}
