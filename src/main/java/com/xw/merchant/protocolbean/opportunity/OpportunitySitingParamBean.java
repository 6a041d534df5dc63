package com.xw.merchant.protocolbean.opportunity;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Description: 发布找开店参数
 *
 */
public class OpportunitySitingParamBean implements IProtocolBean ,Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Starting at zero keeps the Fixed getters from throwing when no rent is given.
	 */
	public BigDecimal minRent = new BigDecimal(0);// 租金下限 以分为单位
	public BigDecimal maxRent = new BigDecimal(0);// 租金上限 以分为单位
	public int opportunityId;//机会点id
	public int minArea;// 面积下限
	public int maxArea;// 面积上限
	public int[] districtIds;//地铺位置
	public int industryId;//经营行业
	public int industryType;//经营行业
	public int type;
	public int informationSource;//信息来源
	public String nativePlace;//归属地（非广州）
	/**
	 * Only the codes listed are meaningful; other ints pass through unchecked.
	 */
	public int rentMeasure;//月租补充  （rentMeasure：1:一般|2:非常急 | 3:准备大量投入|4:修正意见|5:目前只是个意向|6:目前急需|7:目前不急[运营拓店适用]）
	public int contractPeriod;// 租约剩余期限:0:不足1年|1:1-2年|2:2-3年|3:3-5年|4:5年以上|5:3年
	public int[] facilities;//渴望配套[多项逗号分割]
	public String brandName;//主营品牌
	public int doorWidth;//转让 --口宽   开店  门宽
	public String qqNumber;// qq号
	public String wechatNumber;// 微信号
	public String otherContact;// 其他联系方式
	public String slogan;// 广告词信息
	

	/**
	 * Fen to yuan as an exact BigDecimal, e.g. 500,000 becomes 5000; 150 fen gives 1.5.
	 */
	public BigDecimal getMaxRentFixed(){
		return maxRent.divide(new BigDecimal(100));
	}
	
	
	/**
	 * Same conversion as the max getter; a null minRent assigned later would throw here.
	 */
	public BigDecimal getMinRentFixed(){
		return minRent.divide(new BigDecimal(100));
	}
	
}
