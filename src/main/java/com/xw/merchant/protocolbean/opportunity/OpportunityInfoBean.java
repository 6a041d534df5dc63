package com.xw.merchant.protocolbean.opportunity;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * Description: 机会点
 */
public class OpportunityInfoBean implements IProtocolBean {

	public int cityId;// 城市id

	public int serviceId;// service子种类,具体的子种类

	public int opportunityId;//机会点的id
	public boolean isIntermediary; //是否是中介转让
	public String pluginId;// 0:找转让 1:找开店 2:找品牌 3:急转让 4: 职位 5: 资讯  6.约铺
	public int userType;// 1: 创业者 | 2: 品牌商[品牌商中判断是否是商家(显示红标)]
	public String title;// 机会点标题(转让：XX(店铺名称) XX(地址) 转让 1:美容美甲 2:服装饰品 3:餐饮小吃)
	public int buyOrFree;// 1:转让|2:开店
	public int validity;// 0 :不显示,有效期展示：1:7天|2:15天|3:一个月|4:3个月|5:6个月|6:1年
	public long createTime;// 创建时间时间戳
	public long updateTime;// 更新时间时间戳
	public long lastRecordTime;// 到期时间
	/**
	 * byte, so the codes listed must stay within -128 to 127.
	 */
	public byte status;// 状态：0:审核中|1:审核通过正常|2:审核不通过|3:已过期|4:关闭|5:下线|6:自动下线(超过1个月)
	public byte isNew;// 1-新 2-编辑中 0-旧
	public boolean isCurrent;
	public String description;// 描述
	public String hideReason;// 隐藏原因

	// 联系人
	public String contact;
	public String mobile;
	public String creatorNickname;

	public int merchantId;// 商家id

	public int creator;// 创建人id

	public boolean isMerchantPost;//是否是商家发的消息
	public String salesNickname;//销售昵称
	public PreSalePhone preSalePhone;//售前电话
	/**
	 * Created eagerly so content is non-null even before a payload fills it.
	 */
	public  OpportunityInfoContentBean content = new  OpportunityInfoContentBean();//内容

	public int contentLevel;//重要程度:0:不重要 1:一般 2:重要 3:非常重要
	public boolean rare;//急转让

}
