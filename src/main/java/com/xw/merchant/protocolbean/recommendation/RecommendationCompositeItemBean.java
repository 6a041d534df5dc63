/*
 * Combined recommendation list item covering intermediary, status, resource, direction, listing
 * and job-seeking fields. It always reports itself as a real entry rather than an example.
 */
package com.xw.merchant.protocolbean.recommendation;

import java.math.BigDecimal;

public class RecommendationCompositeItemBean implements IRecommendationExampleBean{

	public int id;
	
	//媒介类型   0：平台推荐      1：业务员推荐     2：自己联系     3：其他商家推荐  
	public int middlemanType;
	//媒介标识
	public int middlemanId;
	public String middlemanName;
	
	public int recommendationType;
	
	//推荐状态  0：等待跟进    1：已放弃    3：跟进中
	public int status;

	//资源ID
	public int resourceId;
	public String resourceName;
	
	public String resourceMobile;
	
	//资源类型   1：机会       2：定向
	public int subType;
	
    public String photo;
    public String avatar;
    
    public int avatarId;
	
	//商家ID
	public int operator;
	//推荐人备注
	public String remark;
	
	//方向   0：购买   1：免费    2：求职  
	public int direction;
	
	public String title;
	
	public int area;
	
	//求职专用字段
	public int buyOrFree;
	public int checkStatus;
	
	//消费金额
	public BigDecimal maxRent = new BigDecimal(0);
	public BigDecimal minRent = new BigDecimal(0);
	public BigDecimal rent = new BigDecimal(0);
	public int rentMeasure;
	
	public int maxArea;
	public int minArea;
	
	public double longitude;
	public double latitude;

	public long recommendTime;

	public int vip = 0;

	@Override
	public boolean isExample() {
		return false;
	}

}
