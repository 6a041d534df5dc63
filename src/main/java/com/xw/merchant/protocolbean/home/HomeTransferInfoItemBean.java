/*
 * One transfer listing on the home page with a single rent and area value, a photo URL, a type
 * code and a charge flag.
 */
package com.xw.merchant.protocolbean.home;

import com.xw.fwcore.interfaces.IProtocolBean;

public class HomeTransferInfoItemBean implements IProtocolBean {
    public int id;
    public String districtName;// 地区名字
    public String industryName;// 行业名字
    public String tradeAreaName;// 商圈名字
    public long rent;// 租金
    public int rentMeasure;//租金单位，0不限，1元全年，2元每月,3元每天,4元每平,5元每月每平,6元全年每平,7元每天每平,8元每平每天,9面议
    public int type;// 转让类型，1品牌转让，2普通转让
    public String photoUrl;// 转让图片
    public String title; // 标题
    public long updateTime; // 刷新时间
    public int area;// 面积
    public boolean hasCharged;// 是否收费
}
