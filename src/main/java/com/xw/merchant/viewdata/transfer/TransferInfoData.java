/*
 * Represents one shop transfer or rent listing, built from either a HomeTransferInfoItemBean or an
 * ExpertOpportunityBean, and formats its rent for display. Identity rests on id alone: equals and
 * hashCode compare only id, so collections treat two listings with the same id as one entry. The
 * id-only constructor gives a key for lookups.
 */
package com.xw.merchant.viewdata.transfer;

import android.content.Context;

import com.xw.common.constant.RentUnit;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.expert.ExpertOpportunityBean;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 转店（出租）信息列表的一项；由 HomeTransferInfoItemBean 或 ExpertOpportunityBean 填充。
 * 两项的 id 相同即同一条信息（浏览记录按它区分）。
 */
public class TransferInfoData implements IProtocolBean, ResponseData, Serializable {
    /** 类型：2 为出租 */
    public static final int TYPE_RENT = 2;

    private int id;
    private String title;
    private int type;
    private int area;
    private String industryName;
    /**
     * Because the location fields default to empty strings, their getters return "" rather than
     * null for any field that a fill branch does not set.
     */
    private String cityName = "";
    private String districtName = "";
    /** 商圈（街道） */
    private String tradeAreaName = "";
    /** 租金（单位分）与租金单位 */
    private BigDecimal rent = BigDecimal.ZERO;
    private int rentMeasure;
    private String photoUrl;
    private long updateTime;
    private boolean hasCharged;

    public TransferInfoData() {
    }

    public TransferInfoData(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getRentType() {
        return type;
    }

    public int getArea() {
        return area;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrict() {
        return districtName;
    }

    public String getStreet() {
        return tradeAreaName;
    }

    public String getImageUrl() {
        return photoUrl;
    }

    public long getPublishTime() {
        return updateTime;
    }

    /** 是否收费信息 */
    public boolean isCharged() {
        return hasCharged;
    }

    /** 租金：金额（元）与单位，没有租金时为“面议” */
    public String getRentText(Context context) {
        // Zero or null rent means negotiable. Otherwise the amount in fen is divided by 100, so
        // 150000 becomes "1500" and 12345 becomes "123.45", and the unit text that RentUnit gives
        // for rentMeasure is appended.
        if (rent == null || rent.signum() == 0) {
            return "面议";
        }
        return rent.divide(new BigDecimal(100)).stripTrailingZeros().toPlainString() + RentUnit.getUnitText(context, rentMeasure);
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof HomeTransferInfoItemBean) {
            HomeTransferInfoItemBean b = (HomeTransferInfoItemBean) bean;
            id = b.id;
            title = b.title;
            type = b.type;
            area = b.area;
            industryName = b.industryName;
            districtName = b.districtName != null ? b.districtName : "";
            tradeAreaName = b.tradeAreaName != null ? b.tradeAreaName : "";
            rent = new BigDecimal(b.rent);
            rentMeasure = b.rentMeasure;
            photoUrl = b.photoUrl;
            updateTime = b.updateTime;
            hasCharged = b.hasCharged;
            return true;
        } else if (bean instanceof ExpertOpportunityBean) {
            ExpertOpportunityBean b = (ExpertOpportunityBean) bean;
            id = b.id;
            title = b.title;
            type = b.type;
            area = b.area;
            industryName = b.industryName;
            districtName = b.districtName != null ? b.districtName : "";
            rent = b.rent != null ? b.rent : BigDecimal.ZERO;
            rentMeasure = b.rentMeasure;
            photoUrl = b.photo != null ? b.photo.getUrl() : null;
            updateTime = b.updateTime;
            hasCharged = b.hasCharged;
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, which matches hashCode returning the id itself.
        return o instanceof TransferInfoData && ((TransferInfoData) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
