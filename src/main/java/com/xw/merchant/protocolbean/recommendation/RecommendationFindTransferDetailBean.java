/*
 * Detail of a find-shop or transfer recommendation as seen by a merchant. It combines service
 * info, intermediary, status codes, remarks and rewards. It also carries invalidation data,
 * dynamic updates, and the linked resource and opportunity.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoBean;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;
import com.xw.merchant.protocolbean.service.ServiceInfoBean;

import java.util.List;

public class RecommendationFindTransferDetailBean implements IProtocolBean {
	public int appealId;//申诉id
	public ServiceInfoBean serviceInfoBean;
	public long id;
	public MiddlemanBean middleman;
	public long createTime;
	public String receiverMobile;
	public String title;//商家名称
	public int serviceId;//商家标识
	public String operatorNickName;
	public String operatorMobile;//商家手机号
	public int status;//1：确认转寄中 10：被名店联 30：意向 99：未转寄(未跟进) 0：已放弃 2：撤销 3：申诉中 4：已申诉
	/**
	 * This remark sits beside the separate remark field below, which holds the merchant's
	 * confirmation note.
	 */
	public String RecommedationRemark;
	public String remark;//商家确认备注
	public long handTime;
	public List<ServiceDynamicInfoItemBean> dynamicInfos;
	public int dynamicTotalSize;

	/**
	 * An int flag rather than a boolean; its codes are not interpreted in this class.
	 */
	public int canAppeal;
	
	public int direction; // 方向   0：购买   1：免费    2：求职 
	public int subType; // 供求类型：1：选择位置    2：定向搜索

	public int successReward;//成功奖励
	public int stageReward;//阶段奖励
	public String recRemark;//推荐备注（跟进人的备注）
	public String invalidReason;//无效原因
	public long invalidTime;//无效时间
	public long operateTime;//商家（确认时间/无效标注时间）
	public RecommendationResourceInfo resourceInfo;
	public OpportunityInfoBean opportunityInfoItem;
	
}
