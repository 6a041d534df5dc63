/*
 * One siting request on the home page; rent and area are min/max ranges, and districtName is a
 * list of names, not one name.
 */
package com.xw.merchant.protocolbean.home;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class HomeSitingInfoItemBean implements IProtocolBean {
    public int id;
    public String title; // 标题
    public List<String> districtName;// 地区名字
    public String industryName;// 行业名字
    public long minRent;// 租金
    public long maxRent;// 租金
    public int rentMeasure;//租金单位，0不限，1元全年，2元每月,3元每天,4元每平,5元每月每平,6元全年每平,7元每天每平,8元每平每天,9面议
    public int minArea;// 面积
    public int maxArea;// 面积
    public long updateTime;// 刷新时间
    public boolean hasCharged;// 是否收费
}
