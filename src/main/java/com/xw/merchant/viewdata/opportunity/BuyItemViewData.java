/*
 * Holds one row of a purchased listing for display. fillDataWithBean copies the fields from a
 * BuyItemBean, and the getters turn stored ids and fen amounts into display text when they are
 * called. Industry and district names are looked up through ComponentFactory's managers on every
 * call, so they show whatever those managers hold at that moment. The rent fields default to zero
 * and the district list to empty, so the text getters never meet null. A zero rent is shown as 面议.
 */
package com.xw.merchant.viewdata.opportunity;

import android.content.Context;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.constant.RentUnit;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.pay.BuyItemBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我购买的信息（转店、选址）的一项；由 BuyItemBean 填充。
 * 状态：1 可申诉，2 已过申诉时间，3 申诉中，4 申诉成功。
 */
public class BuyItemViewData implements IProtocolBean, ResponseData, Serializable {
    private int opportunityId;
    private String title;
    private String contact;
    private int industryId;
    private int districtId;
    private List<Integer> districtIds = new ArrayList<Integer>();
    private int area;
    private int minArea;
    private int maxArea;
    /** 租金（单位分）与租金单位 */
    private BigDecimal rent = BigDecimal.ZERO;
    private BigDecimal minRent = BigDecimal.ZERO;
    private BigDecimal maxRent = BigDecimal.ZERO;
    private int rentMeasure;
    private String imageUrl;
    private int photoSum;
    private long buyTime;
    private boolean signed;
    private boolean vip;
    private int appealId;
    private int appealStatus;
    private int auditStatus;

    /**
     * Returns an empty string instead of null when the id is unknown, so joined district lists
     * stay printable.
     */
    private static String districtName(int id) {
        District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(id);
        return district != null ? district.getName() : "";
    }

    /**
     * Divides fen by 100 and strips trailing zeros. For example, 350000 fen gives 3500, because
     * toPlainString keeps it from becoming 3.5E+3, and 12345 gives 123.45. Division by 100 always
     * terminates, so divide without a scale cannot throw here. The argument must not be null.
     */
    private static String yuan(BigDecimal fen) {
        return fen.divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }

    public int getOpportunityId() {
        return opportunityId;
    }

    public String getTitle() {
        return title;
    }

    public String getContact() {
        return contact;
    }

    public String getIndustry() {
        BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(industryId);
        return category != null ? category.getName() : "";
    }

    public String getDistrict() {
        return districtName(districtId);
    }

    /** 期望区域（名称以空格分隔） */
    public String getSitingDistrict() {
        StringBuilder sb = new StringBuilder();
        // An unknown id adds an empty name, so the result can contain two spaces in a row.
        for (Integer id : districtIds) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(districtName(id));
        }
        return sb.toString();
    }

    public int getArea() {
        return area;
    }

    public String getSitingArea() {
        return minArea + "-" + maxArea + "平米";
    }

    public String getTransferRent(Context context) {
        // Uses signum rather than equals, so 0 and 0.00 both count as no price.
        if (rent.signum() == 0) {
            return "面议";
        }
        return yuan(rent) + RentUnit.getUnitText(context, rentMeasure);
    }

    public String getSitingRent(Context context) {
        // Only maxRent decides the negotiable case. With minRent 0 and maxRent 500000 the result
        // is 0-5000 followed by the unit text.
        if (maxRent.signum() == 0) {
            return "面议";
        }
        return yuan(minRent) + "-" + yuan(maxRent) + RentUnit.getUnitText(context, rentMeasure);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageCount() {
        return photoSum;
    }

    /** 购买时间 */
    public long getTime() {
        return buyTime;
    }

    public boolean isSigned() {
        return signed;
    }

    public boolean isVip() {
        return vip;
    }

    public int getComplaintId() {
        return appealId;
    }

    public int getStatus() {
        return appealStatus;
    }

    /** 申诉结果（2 为申诉失败） */
    public int getAppealResult() {
        return auditStatus;
    }

    /** 过期后的申诉结果（1 为申诉失败） */
    public int getExpiredAppealResult() {
        return auditStatus;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type returns false and leaves every field as it was.
        if (!(bean instanceof BuyItemBean)) {
            return false;
        }
        BuyItemBean b = (BuyItemBean) bean;
        opportunityId = b.opportunityId;
        title = b.title;
        contact = b.contact;
        industryId = b.industryId;
        districtId = b.districtId;
        // Null lists and amounts from the bean are replaced, so getSitingDistrict and the rent
        // text getters need no null checks.
        districtIds = b.districtIds != null ? b.districtIds : new ArrayList<Integer>();
        area = b.area;
        minArea = b.minArea;
        maxArea = b.maxArea;
        rent = b.rent != null ? b.rent : BigDecimal.ZERO;
        minRent = b.minRent != null ? b.minRent : BigDecimal.ZERO;
        maxRent = b.maxRent != null ? b.maxRent : BigDecimal.ZERO;
        rentMeasure = b.rentMeasure;
        imageUrl = b.firstPhotoURL;
        photoSum = b.photoSum;
        buyTime = b.buyTime;
        // isSigned reports the bean's status flag.
        signed = b.status;
        vip = b.vip;
        appealId = b.appealId;
        appealStatus = b.appealStatus;
        auditStatus = b.auditStatus;
        return true;
    }
}
