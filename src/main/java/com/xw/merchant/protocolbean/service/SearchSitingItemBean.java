/*
 * Holds one site-search result. The two rent getters turn the stored amounts into yuan by dividing
 * by 100; the other getters return their fields unchanged.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 选址（找店）搜索结果的一项
 */
public class SearchSitingItemBean implements IProtocolBean, Serializable {
    public int id;
    public String title;
    public List<String> districtName;
    public String industryName;
    /** 租金范围（单位分） */
    public BigDecimal minRent;
    public BigDecimal maxRent;
    /** 租金单位 */
    public int rentMeasure;
    public int minArea;
    public int maxArea;
    public long updateTime;
    public boolean hasCharged;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getDistrictName() {
        return districtName;
    }

    public String getIndustryName() {
        return industryName;
    }

    /** 最低租金（元） */
    public BigDecimal getMinRentFixed() {
        // Dividing by 100 always terminates, so no rounding mode is needed: 150050 becomes 1500.5.
        // A null amount reads as 0.
        return minRent == null ? BigDecimal.ZERO : minRent.divide(new BigDecimal(100));
    }

    /** 最高租金（元），0 为面议 */
    public BigDecimal getMaxRentFixed() {
        // Same conversion as the minimum; a null maximum also gives 0.
        return maxRent == null ? BigDecimal.ZERO : maxRent.divide(new BigDecimal(100));
    }

    public int getRentMeasure() {
        return rentMeasure;
    }

    public int getMinArea() {
        return minArea;
    }

    public int getMaxArea() {
        return maxArea;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isHasCharged() {
        return hasCharged;
    }
}
