/*
 * State of one recommendation: times, handling result, remark, invalidation, rewards and follow-up
 * status. It can be built empty or with every field at once.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class RecommendationInfoBean implements IProtocolBean{

	public int id;
	public long createTime;
	public long handleTime;
	
	//0:无结果     1：放弃    3：生意    5：想法    10：意向
	public int handleResult;
	public String remark;
	
	public long invalidTime;
	public String invalidReason;
	
	public BigDecimal stageReward;
	public int successReward;
	
	//0:等待跟进   3:跟进中
	public int status;
	
	public RecommendationInfoBean(){
		
	}

	/**
	 * Arguments are assigned one to one. stageReward is a BigDecimal while successReward is an
	 * int, so the two rewards are passed with different types.
	 */
	public RecommendationInfoBean(int id, long createTime, long handleTime, int handleResult, String remark,
			long invalidTime, String invalidReason, BigDecimal stageReward, int successReward, int status) {
		this.id = id;
		this.createTime = createTime;
		this.handleTime = handleTime;
		this.handleResult = handleResult;
		this.remark = remark;
		this.invalidTime = invalidTime;
		this.invalidReason = invalidReason;
		this.stageReward = stageReward;
		this.successReward = successReward;
		this.status = status;
	}
}
