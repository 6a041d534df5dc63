package com.xw.merchant.protocolbean.opportunity;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.List;

public class OpportunityInfoContentBean implements IProtocolBean {

	public int area;// 总面积

	public int minArea;// 面积下限

	public int maxArea;// 面积上限

	public BigDecimal transferFee;// 转让费 以分为单位

	public int isShowLease;// 租约有效期

	public int maxDeep;// 最大纵深

	public int maxWidth;// 最大面宽

	public int emptyTransfer;// 是否空铺 1:空铺|0:非空铺

	public String floor;// 楼层

	public String shopName;// 店铺名称

	public String renewMode;// 租约续签方式

	public String payMode;// 租金支付方式: 押一 付1

	public String deposit;// 押金

	public BigDecimal rent;// 月租金(以分为单位)

	public int contractPeriod;// 租约剩余期限:0:不足1年|1:1-2年|2:2-3年|3:3-5年|4:5年以上|5:3年

	public int hideInfo;// 隐私信息
	public int type;// 转让类型:1:转让或转租|2:整铺转让

	public int districtId;// 商圈

	public int negotiable;// 月租金是否可以议价 1:可议价|0:不可议价
	public BigDecimal dailyAmount;// 日均营业额:1以下|1-2万|2-5万|5-10万|10-15万|15-20万|20-30万|30-50万|50-100万|100万以上

	// 位置
	public int position;// 旧的位置，对应地址approximate
	public String address;// 具体地址(对应新的：撤&地址detail加入)

	public double latitude;
	public double longitude;

	public int industryId;// 经营行业id

	public int propertyType;// 物业类型 1:店铺、门面|2:写字楼|3:厂房库房|4:公寓、住房|5:厂房库房|6:其他

	public List<PhotoInfo> photos;// 图片

	/**
	 * Fills minRent, maxRent, transferFee, address and fitIndustry so the getters and display code
	 * do not meet null; rent is left null.
	 */
	public OpportunityInfoContentBean(){
		this.minRent = new BigDecimal(0);
		this.maxRent = new BigDecimal(0);
		this.fitIndustry = "";
		this.address = "";
		this.transferFee = new BigDecimal(0);
		this.businessStatus = 0;
	}

	/**
	 * 招聘信息 专有
	 */
	public BigDecimal price;//约铺价格
	public BigDecimal minRent ;// 租金下限 以分为单位
	public BigDecimal maxRent;// 租金上限 以分为单位
	public String fitIndustry;// 适合行业id


	/**
	 * 找开店信息 专有
	 */
	public int industryType;//经营行业
	public int[] districtIds;//地铺位置
	public int informationSource;//信息来源
	public String nativePlace;//归属地（非广州）
	public int rentMeasure;//月租补充
	public int[] facilities;//渴望配套[多项逗号分割]
	public String brandName;//主营品牌

	public int doorWidth;//转让 --口宽   开店  门宽

	public String transferReason;//转让原因 (可为空)   找开店
	public String transferContent;//转让内容  找转让

	/**
	 * 职位 专有
	 */
	public int recruitNumber;// 招聘人数:1-5压|8-10人|20人以上
	public String increasingStep;//递增幅度
	public int increasingRent;//租金递增
	public String wechatNumber;// 微信号
	public String qqNumber;// qq号
	public String otherContact;// 其他联系方式
	public String consumerGroups;//目标消费人群
	public String shopInnerCustomers;//店内顾客
	public String shopOuterCustomers;//周边顾客
	public String vipCustomers;//vip顾客
	public String peakPeriod;//高峰期
	public int businessStatus;// 1:开店核准中|2:止步于地铺|3:试营业中|4:已持续营业
	public int doorWide;//卖场:口宽（单位米）
	public int[] suitableIndustryIds;//适合开的行业
	public String slogan;// 广告词信息
	public int floorHeight;// 卖场:楼层高度（单位米）

	/**
	 * transferFee is in fen; dividing by 1,000,000 gives units of ten thousand yuan, e.g.
	 * 25,000,000 fen gives 25. An exact decimal is required: 1 fen gives 0.000001, fine, but this
	 * throws ArithmeticException if transferFee was set to null.
	 */
	public BigDecimal getTransferFeeMillionFixed(){
		return transferFee.divide(new BigDecimal(1000000));
	}

	/**
	 * Converts fen to yuan, e.g. 350,000 becomes 3500. rent is not set in the constructor, so this
	 * throws NullPointerException unless the payload supplied it.
	 */
	public BigDecimal getRentFixed(){
		return rent.divide(new BigDecimal(100));
	}

}
