/*
 * Describes one purchased opportunity entry: listing details, rent and area ranges, and districts.
 * It also carries the buy time and day count, plus appeal, audit and VIP flags.
 */
package com.xw.merchant.protocolbean.pay;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.List;

public class BuyItemBean implements IProtocolBean {

    public int opportunityId;
    public String title;
    public String contact;
    public BigDecimal rent;
    public int rentMeasure;
    public int area;
    public String firstPhotoURL;
    public boolean status;
    public List<Integer> districtIds;
    /**
     * Range bounds are kept next to the single rent and area values above.
     */
    public BigDecimal maxRent;
    public BigDecimal minRent;
    public int minArea;
    public int maxArea;

    public long buyTime;
    public int days;

    public int photoSum;

    public int industryId;

    public int districtId;

    public int appealId;

    public int appealStatus;

    public int auditStatus;

    public boolean vip;

}
