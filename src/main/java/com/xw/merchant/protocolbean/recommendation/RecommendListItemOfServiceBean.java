/*
 * Header entry for a service in the recommendation center. It holds the title and status, rent and
 * area values and ranges, and recommendation time. It also carries the intermediary, photo and
 * coordinates, resource contact, avatar, and job-seeking fields.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * 推荐中心商家服务头部 视图实体类
 *
 */
public class RecommendListItemOfServiceBean implements IProtocolBean{
	
	public int id;
	public String title;
	public int status;
	public BigDecimal rent;
	public int rentMeasure;
	public BigDecimal maxRent;
	public BigDecimal minRent;
	public int direction;
	public int area;
	public int minArea;
	public int maxArea;

	public long recommendTime;

	//推荐媒介
	public int middlemanId;
	public int middlemanType;
	public String middlemanName;
	
	public String photo;
	public double latitude;
	public double longitude;
	
	public int resourceId;
	public String resourceName;
	public String resourceMobile;
	
	public int avatarId;
	public String avatar;
	
	public int buyOrFree;
	public int checkStatus;
	public String slogan;
	

}
