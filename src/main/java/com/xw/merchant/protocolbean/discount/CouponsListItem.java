/*
 * Holds one coupon row for a list, with its shop names, usage limits, weekly validity window and
 * money limits in fen.
 */
package com.xw.merchant.protocolbean.discount;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 优惠券列表信息
 */
public class CouponsListItem implements IProtocolBean {

    /**
     * These are boxed Integers, so id and takeId can be null, unlike the int fields, which default
     * to 0.
     */
    public Integer id;// 优惠券编号
    public Integer takeId;// 领取券之后，返回的优惠券编号
    public String title;// 标题
    public int type;// 优惠券类型 1：限时优惠券 2：现金券
    public List<String> shopNames;// 所属商家的名字
    public String useLimit;// 使用商家限制，使用限制描述
    public String weekRange;// 使用周限制，周1~周7 1,2,3,4,5,6,7,
    public long weekStartTime;// 类型为限时优惠券中的使用周日期开始日期，时间戳
    public long weekEndTime;// 类型为限时优惠券中的使用周日期结束日期，时间戳
    public BigDecimal minConsumption; // 最低消费额（单位:分）
    public BigDecimal discountUpper;// 优惠上限（单位:分）

    public CouponsListItem() {
    }

    /**
     * Assigns every field from its argument; the shopNames list and the BigDecimal values are
     * stored by reference, not copied.
     */
    public CouponsListItem(Integer id, Integer takeId, String title, int type, List<String> shopNames, String useLimit,
            String weekRange, long weekStartTime, long weekEndTime, BigDecimal minConsumption, BigDecimal discountUpper) {
        this.id = id;
        this.takeId = takeId;
        this.title = title;
        this.type = type;
        this.shopNames = shopNames;
        this.useLimit = useLimit;
        this.weekRange = weekRange;
        this.weekStartTime = weekStartTime;
        this.weekEndTime = weekEndTime;
        this.minConsumption = minConsumption;
        this.discountUpper = discountUpper;
    }

}
