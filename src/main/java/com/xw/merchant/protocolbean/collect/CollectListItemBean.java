package com.xw.merchant.protocolbean.collect;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 收藏列表项
 */
public class CollectListItemBean implements IProtocolBean {
    public int brandInfoId;//品牌id
    public int id;// 选址ID
    public String title;//标题
    /**
     * The rent fields default to zero so that formatting code has a value when the server omits
     * them.
     */
    public BigDecimal rent = new BigDecimal(0);//租金（元）
    public List<Integer> districtIds;//所属城市Id
    public int districtId;//使用区域
    public int rentMeasure;//租金计量单位[0：年 ；1：月；]  0：元/年；  1：元/月
    public BigDecimal minRent = new BigDecimal(0);//最小租金
    public BigDecimal maxRent = new BigDecimal(0);//最大租金
    public int minArea;//最小面积
    public int maxArea;//最大面积
    /**
     * This has no default, so it may be null, unlike the rent fields.
     */
    public BigDecimal minInvestment;//最小投资
    public BigDecimal maxInvestment;//最大投资(万元)
    public int photoCount;//图片数量
    public Photo photo;//图片对象
    public String brandName;//品牌名称
    public int industryId;//所属行业Id
    public String industryName;//所属行业名称
    public long collectTime;//点击领取时间
    /**
     * Records whether a file has been created for this item.
     */
    public boolean isOpen;//false：没建档 true：已建档
    public int opportunityId;//机会点ID
    public int approve;//审核状态

    public int area;//面积
    public String contact;//联系方式
    public Photo cover;//封面图片
}
