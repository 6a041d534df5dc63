/*
 * Holds one coupon that has not been taken yet, exposed through getters and setters, and converts
 * its fen amounts to yuan. Both amount fields start at zero, so the two fixed getters work on a
 * fresh instance. isEmptyItem marks an instance flagged through setEmptyItem.
 */
package com.xw.merchant.protocolbean.discount;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.math.BigDecimal;
import java.util.List;

/**
 * 未领取优惠券列表信息
 */
public class CouponsNoTakeListItem implements IProtocolBean,ResponseData {

    private Integer id;// 优惠券编号
    private String title;// 标题
    private List<String> shopNames;// 所属商家的名字
    private String useLimit;// 使用商家限制，使用限制描述
    private String weekRange;// 使用周限制，周1~周7 1,2,3,4,5,6,7,
    private long weekStartTime;// 类型为限时优惠券中的使用周日期开始日期，时间戳
    private long weekEndTime;// 类型为限时优惠券中的使用周日期结束日期，时间戳
    private BigDecimal minConsumption = new BigDecimal(0); // 最低消费额（单位:分）
    private BigDecimal discountUpper = new BigDecimal(0);// 优惠上限（单位:分）
    /**
     * type is public while the other data fields are private, so it is reachable both directly and
     * through getType and setType.
     */
    public int type;//优惠类型，1，限时优惠；2，现金券
    /**
     * False by default. setEmptyItem changes it, and since the field is public it can also be set
     * directly.
     */
    public boolean isEmptyItem=false;

    public boolean isEmptyItem() {return isEmptyItem;}

    public void setEmptyItem(boolean emptyItem) {isEmptyItem = emptyItem;}

    public Integer getId() {
        return id;
    }

    public void setId(Integer Id) {
        this.id = Id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getShopNames() {return shopNames;}

    public void setShopNames(List<String> shopNames) {
        this.shopNames = shopNames;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(String useLimit) {
        this.useLimit = useLimit;
    }

    public String getWeekRange() {
        return weekRange;
    }

    public void setWeekRange(String weekRange) {
        this.weekRange = weekRange;
    }

    public long getWeekStartTime() {return weekStartTime;}

    public void setWeekStartTime(long weekStartTime) {this.weekStartTime = weekStartTime;}

    public long getWeekEndTime() {return weekEndTime;}

    public void setWeekEndTime(long weekEndTime) {this.weekEndTime = weekEndTime;}

    public BigDecimal getMinConsumption() {
        return minConsumption;
    }

    public BigDecimal getMinConsumptionFixed() {
        // Exact division keeps the natural scale: 1500 fen gives 15 and 1550 gives 15.5. Setting
        // minConsumption to null makes this throw NullPointerException.
        return minConsumption.divide(new BigDecimal(100));
    }

    public void setMinConsumption(BigDecimal minConsumption) {this.minConsumption = minConsumption;}

    public BigDecimal getDiscountUpper() {
        return discountUpper;
    }

    public BigDecimal getDiscountUpperFixed() {
        // Always yields scale 2 with banker's rounding: 1500 fen gives 15.00, 1234 gives 12.34,
        // and a fractional 12.5 fen gives 0.125, which rounds to 0.12.
        return discountUpper.divide(new BigDecimal(100),2, BigDecimal.ROUND_HALF_EVEN);
    }

    public void setDiscountUpper(BigDecimal discountUpper) {this.discountUpper = discountUpper;}

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {return false;}

    public int getType() {return type;}

    public void setType(int type) {this.type = type;}
}
