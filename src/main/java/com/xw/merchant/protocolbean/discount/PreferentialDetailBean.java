/*
 * Holds the full detail of one review offer: its discount value, validity window, usage limits,
 * weekly availability, working hours, counters and linked shops.
 */
package com.xw.merchant.protocolbean.discount;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

/**
 * 点评优惠详情
 */
public class PreferentialDetailBean implements IProtocolBean {

    public int id;// 点评优惠券ID
    public int merchantId;// 所属商家商铺ID
    public int type;// 点评优惠类型 ：折扣 0；代金券 1；特惠套餐 2
    public String title;// 标题
    public int discount;// 优惠（折扣/代金券），代金券时候单位：分
    public int status;// 优惠券状态 0：待发布  1：已发布  2：已过期 3：删除
    public long startTime;// 开始时间
    public long endTime;// 结束时间
    public int limitQty;// 发行量： -1：不限，其它值：实际发行量
    public int mode;// 使用场景：到店 0；到店外卖 1
    public int lowerOfMode; // 使用期限
    /**
     * These are plain int amounts, unlike the BigDecimal fields of the coupon list beans.
     */
    public int minConsumption;// 最低消费
    public int discountUpper;// 优惠上限
    /**
     * Unlike the comma-separated weekRange string that the value beans build for JSON, this holds
     * one flag per weekday.
     */
    public boolean[] weekRange;// 使用周限制标识，默认7个值，true：可用 false：不可用，数组按照周1~7 周日放在最后一位
    public WorkTime workTime; //生效时段
    public String instruction;// 使用说明
    public int receiveQty;// 领取量
    public int checkQty;// 核销量
    public long createTime;// 发布期限
    public long updateTime;// 下架期限
    public String[] useLimit;//使用比例，使用限制描述
    public List<ShopItem> shops;//关联门店


    public PreferentialDetailBean() {
    }

    /**
     * The parameters list updateTime before createTime, the reverse of the field order, so callers
     * must pass them in that order. The weekRange, useLimit and shops references are stored as
     * given, so later changes made through the caller's array or list show up here.
     */
    public PreferentialDetailBean(int id, int merchantId, int type, String title, int discount, int status,
                                  long startTime, long endTime, int limitQty, int mode, int lowerOfMode,
                                  int minConsumption, int discountUpper, boolean[] weekRange, WorkTime workTime, String instruction, int receiveQty,
                                  int checkQty, long updateTime, long createTime, List<ShopItem> shops) {
        this.id = id;
        this.merchantId = merchantId;
        this.type = type;
        this.title = title;
        this.discount = discount;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.limitQty = limitQty;
        this.mode = mode;
        this.lowerOfMode = lowerOfMode;
        this.minConsumption = minConsumption;
        this.discountUpper = discountUpper;
        this.weekRange = weekRange;
        this.workTime = workTime;
        this.instruction = instruction;
        this.receiveQty = receiveQty;
        this.checkQty = checkQty;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.shops = shops;
    }
}
