/*
 * Parameters for publishing a shop transfer: location, area, lease, rent, transfer fee, contact
 * details and business status. Rent is held in fen as a long, and the two getters divide fee and
 * rent by 100 with truncation.
 */
package com.xw.merchant.protocolbean.opportunity;

import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Description: 发布转让
 *
 */
public class OpportunityTransferParamBean implements IProtocolBean {

	public int opportunityId;//机会点id
	public String shopName;// 店铺名
	public String address;// 地址
	public double latitude;//纬度
	public double longitude;//经度
	public int districtId;//地铺位置id
	public int industryId;//经营行业种类:1:美容美甲|2:服装饰品|3:餐饮小吃|4:休闲健身|5:鲜花礼品|6:母婴玩具|7:房产服务|8:汽车服务|9:生活服务|10:大型百货
	public int area;// 总面积
	public int emptyTransfer;// 是否空铺 1:空铺|0:非空铺
	public int type;
	public int informationSource;//信息来源
	public int contractPeriod;// 租约剩余期限:0:不足1年|1:1-2年|2:2-3年|3:3-5年|4:5年以上|5:3年
	public long rent;// 月租金(以分为单位)
	public int rentMeasure;//月租补充 
	public int[] suitableIndustryIds;//适合开的行业
	/**
	 * Starts at zero, so getTransferFeeFixed works on a new bean; it fails only if null is
	 * assigned later.
	 */
	public BigDecimal transferFee = new BigDecimal(0);//转让费
	public DistrictCollections collectionsByDistrictId;// 获取商圈集合
	public BizCategoryCollection bizCollection;
	public List<PhotoInfo> photos;//图片
	public String wechatNumber;// 微信号
	public String qqNumber;// qq号
	public String otherContact;// 其他联系方式
	public String slogan;// 广告词信息
	public int negotiable;// 月租金是否可以议价 1:可议价|0:不可议价
	public int[] facilities;//渴望配套 [多项逗号分割]
	/**
	 * Starts at 0, which lies outside the listed states 1 to 4, until set.
	 */
	public int businessStatus = 0 ; //1:开店核准中|2:止步于地铺|3:试营业中|4:已持续营业
	

	/**
	 * longValue drops any fraction first, then integer division truncates toward zero: a fee of
	 * 12399.7 gives 12399, then 123.
	 */
	public long getTransferFeeFixed(){
		return transferFee.longValue()/100;
	}
	
	/**
	 * Truncates rather than rounds: a rent of 12399 gives 123, and -150 gives -1.
	 */
	public long getRentFixed(){
		return rent/100;
	}
	
}
