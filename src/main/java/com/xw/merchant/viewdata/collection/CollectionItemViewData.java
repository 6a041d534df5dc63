/*
 * Holds one row of the saved-items list; brands, shop transfers, rentals and site requests all
 * come from the same bean. fillDataWithBean copies a CollectListItemBean once and chooses
 * fallbacks for the amount and the cover photo; the getters then format what each row type shows.
 * Money fields hold fen and are turned into yuan or ten-thousands text when read. District ids are
 * turned into names through the shared district manager at read time, so that manager must be
 * ready before these getters run.
 */
package com.xw.merchant.viewdata.collection;

import android.content.Context;

import com.xw.base.component.district.District;
import com.xw.common.bean.recruitment.Photo;
import com.xw.common.constant.RentUnit;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.collect.CollectListItemBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏（品牌、转店、出租、选址）的一项；由 CollectListItemBean 填充
 */
public class CollectionItemViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private int opportunityId;
    private int brandId;
    private String brandName;
    private String title;
    private String contact;
    private String industryName;
    private int districtId;
    private List<Integer> districtIds = new ArrayList<Integer>();
    private int area;
    private int minArea;
    private int maxArea;
    /** 租金，单位分（品牌为投资额，单位元） */
    private BigDecimal amount = BigDecimal.ZERO;
    /** 选址的租金范围，单位分 */
    private BigDecimal minRent = BigDecimal.ZERO;
    private BigDecimal maxRent = BigDecimal.ZERO;
    private int rentMeasure;
    private int photoCount;
    private Photo cover;
    private Photo logo;
    private long collectTime;
    /** 已建档（收费信息） */
    private boolean open;
    /** 审核状态：1 已认证 */
    private int approve;

    /**
     * Looks the name up on every call. An id the manager does not know gives an empty string.
     */
    private static String districtName(int id) {
        District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(id);
        return district != null ? district.getName() : "";
    }

    /**
     * Converts fen to yuan text with no trailing zeros and no exponent: 12345 gives "123.45" and
     * 150000 gives "1500". Division by 100 always terminates, so no rounding mode is needed.
     */
    private static String yuan(BigDecimal fen) {
        return fen.divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }

    /** 信息id（出租、选址） */
    public int getInfoId() {
        // Uses opportunityId when it is positive and falls back to the record id otherwise. For
        // example, opportunityId 0 and id 17 gives 17.
        return opportunityId > 0 ? opportunityId : id;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public Photo getLogo() {
        return logo;
    }

    public int getAuthStatus() {
        return approve;
    }

    public String getBrandIndustry() {
        return industryName;
    }

    /**
     * Builds area range text such as "50-120平米". It is shown even when both bounds are 0, as
     * "0-0平米".
     */
    public String getBrandArea() {
        return minArea + "-" + maxArea + "平米";
    }

    /** 投资额（万元起） */
    public String getBrandRent() {
        // For a brand, amount holds the minimum investment in yuan, so 50000 becomes "5万起".
        return amount.divide(new BigDecimal(10000)).stripTrailingZeros().toPlainString() + "万起";
    }

    public String getTitle() {
        return title;
    }

    public String getContact() {
        return contact;
    }

    public String getIndustry() {
        return industryName;
    }

    public String getDistrict() {
        return districtName(districtId);
    }

    public int getArea() {
        return area;
    }

    public int getImageCount() {
        return photoCount;
    }

    /**
     * Returns null when the bean carried neither a cover nor a photo.
     */
    public String getImageUrl() {
        return cover != null ? cover.getUrl() : null;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public boolean isCharged() {
        return open;
    }

    public String getRentText(Context context) {
        // A zero amount reads as negotiable. Zero is also what fill stores when the bean has
        // neither rent nor investment.
        if (amount.signum() == 0) {
            return "面议";
        }
        // For example, an amount of 250000 fen becomes "2500" followed by the unit text chosen by
        // rentMeasure.
        return yuan(amount) + RentUnit.getUnitText(context, rentMeasure);
    }

    public String getSitingArea() {
        return minArea + "-" + maxArea + "平米";
    }

    /** 期望区域（名称以空格分隔） */
    public String getSitingDistrict() {
        StringBuilder sb = new StringBuilder();
        // Names are joined with single spaces. The separator is added only after something has
        // been written, so ids [3, 8] give "name3 name8", and an empty first name adds no leading
        // space.
        for (Integer districtId : districtIds) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(districtName(districtId));
        }
        return sb.toString();
    }

    public String getSitingRentText(Context context) {
        // Only maxRent decides the negotiable case. When maxRent is non-zero, the text shows min
        // and max in yuan; for example, 100000 and 300000 give "1000-3000" plus the unit.
        if (maxRent.signum() == 0) {
            return "面议";
        }
        return yuan(minRent) + "-" + yuan(maxRent) + RentUnit.getUnitText(context, rentMeasure);
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CollectListItemBean)) {
            return false;
        }
        CollectListItemBean b = (CollectListItemBean) bean;
        id = b.id;
        opportunityId = b.opportunityId;
        brandId = b.brandInfoId;
        brandName = b.brandName;
        title = b.title;
        contact = b.contact;
        industryName = b.industryName;
        districtId = b.districtId;
        // A missing id list is replaced with an empty one, so getSitingDistrict can iterate
        // without a null check.
        districtIds = b.districtIds != null ? b.districtIds : new ArrayList<Integer>();
        area = b.area;
        minArea = b.minArea;
        maxArea = b.maxArea;
        // Rent is used when it is present and non-zero; otherwise the brand's minimum investment
        // is used, and zero when both are missing. For example, rent 0 with minInvestment 50000
        // stores 50000.
        amount = b.rent != null && b.rent.signum() != 0 ? b.rent : b.minInvestment != null ? b.minInvestment : BigDecimal.ZERO;
        minRent = b.minRent;
        maxRent = b.maxRent;
        rentMeasure = b.rentMeasure;
        photoCount = b.photoCount;
        // The cover falls back to the bean's photo, which is also kept separately as the brand
        // logo.
        cover = b.cover != null ? b.cover : b.photo;
        logo = b.photo;
        collectTime = b.collectTime;
        open = b.isOpen;
        approve = b.approve;
        return true;
    }
}
