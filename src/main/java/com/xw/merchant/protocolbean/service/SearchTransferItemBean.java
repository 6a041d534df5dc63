/*
 * Holds one shop-transfer search result; only some fields have getters, and the rest are read as
 * public fields.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 转店搜索结果的一项
 */
public class SearchTransferItemBean implements IProtocolBean, Serializable {
    public int id;
    public String title;
    public int type;
    public int area;
    public String industryName;
    /** 所在区域（商圈）的名称 */
    public String districtName;
    public String shopName;
    public Photo photo;
    /** 租金（分）与租金单位 */
    public long rent;
    public int rentMeasure;
    public long createTime;
    public long updateTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getArea() {
        return area;
    }

    public String getIndustryName() {
        return industryName;
    }

    public Photo getPhoto() {
        return photo;
    }
}
