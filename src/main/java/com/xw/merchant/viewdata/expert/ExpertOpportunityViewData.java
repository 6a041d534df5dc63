/*
 * Holds one recommended shop listing taken from an ExpertOpportunityBean. Rent is stored in fen as
 * a BigDecimal and converted to yuan when read. isNew compares updateTime with the current clock,
 * so its answer changes over time without a refill. photo is copied as is and may be null; rent is
 * never null.
 */
package com.xw.merchant.viewdata.expert;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.expert.ExpertOpportunityBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 专家推荐的转店（招租）信息的一项；由 ExpertOpportunityBean 填充
 */
public class ExpertOpportunityViewData implements IProtocolBean, ResponseData, Serializable {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, matched against
     * System.currentTimeMillis().
     */
    private static final long NEW_PERIOD = 24L * 60 * 60 * 1000;

    private int id;
    private String title;
    /** 经营类型：2 招租，其他为转让 */
    private int type;
    private Photo photo;
    private int photoNum;
    private int area;
    /** 租金（单位分）与租金单位 */
    private BigDecimal rent = BigDecimal.ZERO;
    private int rentMeasure;
    private String industryName;
    private String districtName;
    private long updateTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getOperatingType() {
        return type;
    }

    public Photo getCoverPhoto() {
        return photo;
    }

    public int getPhotoCount() {
        return photoNum;
    }

    public int getArea() {
        return area;
    }

    /** 租金（元） */
    public BigDecimal getRent() {
        // Division by 100 always ends exactly, so divide without a rounding mode cannot throw.
        // Example: 350000 fen gives 3500.
        return rent.divide(new BigDecimal(100));
    }

    public String getRentText() {
        // toPlainString keeps stripTrailingZeros from showing "3.5E+3". Example: 350000 fen gives
        // "3500", and 12345 fen gives "123.45".
        return getRent().stripTrailingZeros().toPlainString();
    }

    public int getRentUnit() {
        return rentMeasure;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getTradeAreaName() {
        return districtName;
    }

    /** 圆点两侧的文字：行业与商圈 */
    public String getDotStartText() {
        return industryName;
    }

    public String getDotEndText() {
        return districtName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /** 一天内更新的为新信息 */
    public boolean isNew() {
        // Example: an item updated 23 hours ago is new, while one updated exactly 24 hours ago is
        // not. A future updateTime gives a negative difference and also counts as new.
        return System.currentTimeMillis() - updateTime < NEW_PERIOD;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ExpertOpportunityBean)) {
            return false;
        }
        ExpertOpportunityBean b = (ExpertOpportunityBean) bean;
        id = b.id;
        title = b.title;
        type = b.type;
        photo = b.photo;
        photoNum = b.photoNum;
        area = b.area;
        // A null rent becomes zero, so getRent and getRentText can always divide.
        rent = b.rent != null ? b.rent : BigDecimal.ZERO;
        rentMeasure = b.rentMeasure;
        industryName = b.industryName;
        districtName = b.districtName;
        updateTime = b.updateTime;
        return true;
    }
}
