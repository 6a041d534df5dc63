/*
 * Holds one wanted-to-rent listing from a HomeSitingInfoItemBean. Area and rent are stored as
 * ranges and formatted when read; district names are joined with spaces during the fill. equals
 * and hashCode use only id. An instance made with the id constructor can therefore find or remove
 * a filled one in a collection.
 */
package com.xw.merchant.viewdata.home;

import android.content.Context;

import com.xw.common.constant.RentUnit;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.home.HomeSitingInfoItemBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 求租（找店）信息列表的一项；由 HomeSitingInfoItemBean 填充。两项的 id 相同即同一条信息。
 */
public class RentInfoData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String title;
    private String industryName;
    /**
     * Starts empty, so getDistrict returns "" rather than null before a fill. join never returns
     * null either.
     */
    private String districtName = "";
    private int minArea;
    private int maxArea;
    /** 租金范围（单位分）与租金单位 */
    private long minRent;
    private long maxRent;
    private int rentMeasure;
    private long updateTime;
    private boolean hasCharged;

    public RentInfoData() {
    }

    public RentInfoData(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** 经营类别（行业） */
    public String getCategory() {
        return industryName;
    }

    /** 期望区域 */
    public String getDistrict() {
        return districtName;
    }

    /** 面积范围 */
    public String getArea() {
        // Example: 30 and 80 give "30-80平米"; an unfilled object gives "0-0平米".
        return minArea + "-" + maxArea + "平米";
    }

    public long getPublishTime() {
        return updateTime;
    }

    public boolean isCharged() {
        return hasCharged;
    }

    /** 租金范围（元）与单位，没有上限时为“面议” */
    public String getRentText(Context context) {
        // Only maxRent decides: zero or negative gives "面议" whatever minRent is.
        if (maxRent <= 0) {
            return "面议";
        }
        // Example: minRent 300000 and maxRent 500000 give "3000-5000" followed by the text
        // RentUnit returns for rentMeasure.
        return yuan(minRent) + "-" + yuan(maxRent) + RentUnit.getUnitText(context, rentMeasure);
    }

    private static String yuan(long fen) {
        // Division by 100 always ends exactly. stripTrailingZeros with toPlainString gives "3000"
        // for 300000 fen rather than "3E+3", and "123.5" for 12350.
        return new BigDecimal(fen).divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof HomeSitingInfoItemBean)) {
            return false;
        }
        HomeSitingInfoItemBean b = (HomeSitingInfoItemBean) bean;
        id = b.id;
        title = b.title;
        industryName = b.industryName;
        // Example: ["A", "B"] becomes "A B"; a null or empty list gives "".
        districtName = join(b.districtName);
        minArea = b.minArea;
        maxArea = b.maxArea;
        minRent = b.minRent;
        maxRent = b.maxRent;
        rentMeasure = b.rentMeasure;
        updateTime = b.updateTime;
        hasCharged = b.hasCharged;
        return true;
    }

    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        if (names != null) {
            for (String name : names) {
                // The separator goes before every name except the first, so the text has no
                // leading or trailing space.
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, which keeps equals consistent with hashCode.
        return o instanceof RentInfoData && ((RentInfoData) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
