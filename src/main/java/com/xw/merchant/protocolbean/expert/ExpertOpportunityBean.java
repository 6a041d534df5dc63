package com.xw.merchant.protocolbean.expert;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * Field names are JSON keys. rent only has meaning together with rentMeasure, which picks the unit
 * from codes 1 to 8.
 */
public class ExpertOpportunityBean implements IProtocolBean {
    public int id;//招商机会
    public Photo photo;//图片
    public int photoNum;//图片数量
    public String title;//标题
    public int type;//招商机会类型
    public BigDecimal rent;//租金
    /**
     * Unlike the home beans, this list has no 0 or 9 code.
     */
    public int rentMeasure;//租金单位1元全年，2元每月,3元每天,4元每平,5元每月每平,6元全年每平,7元每天每平,8元每平每天,
    public String industryName;//招商行业名字
    public String districtName;//地区名字
    public long updateTime;//刷新时间
    public String contact;//联系方式
    public int area;//面积
    public boolean hasCharged;//是否收费
}
