/*
 * Discount (coupon) detail, copied field by field from a PreferentialDetailBean. Fields start with
 * defaults: all weekdays off, WorkTime(0, 0, 23, 59) and empty lists. Null arrays or lists in the
 * bean are replaced by those same defaults, so the array and list getters do not return null.
 * Several getters are aliases that return the same field.
 */
package com.xw.merchant.viewdata.preferential;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.discount.PreferentialDetailBean;
import com.xw.merchant.protocolbean.discount.ShopItem;
import com.xw.merchant.protocolbean.discount.WorkTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 优惠（券）详情；由 PreferentialDetailBean 填充
 */
public class PreferentialDetail implements IProtocolBean, ResponseData {
    private int id;
    private int type;
    private String title;
    private int status;
    private int minConsumption;
    private int discountUpper;
    /**
     * Seven slots, one per weekday. During the fill the bean's own array is adopted as is.
     */
    private boolean[] weekRange = new boolean[7];
    private WorkTime workTime = new WorkTime(0, 0, 23, 59);
    private String instruction;
    private int receiveQty;
    private int checkQty;
    private long createTime;
    private long updateTime;
    private List<String> limits = new ArrayList<String>();
    private List<ShopItem> shops = new ArrayList<ShopItem>();

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /** 状态：0 待发布，1 已发布，2 已过期，3 删除 */
    public int getStatus() {
        return status;
    }

    public int getMinConsumption() {
        return minConsumption;
    }

    /** 优惠上限 */
    public int getMaxDiscount() {
        return discountUpper;
    }

    /** 每周可用的日子（周一至周日） */
    public boolean[] getWeekDays() {
        return weekRange;
    }

    /** 每天的生效时段 */
    public WorkTime getTimeRange() {
        return workTime;
    }

    /** 使用说明 */
    public String getInstruction() {
        return instruction;
    }

    /**
     * Returns the same value as getInstruction.
     */
    public String getIntroduction() {
        return instruction;
    }

    /** 领取与核销数量 */
    public String getCountText() {
        // For example, 12 received and 5 used gives "已领取12张，已使用5张".
        return "已领取" + receiveQty + "张，已使用" + checkQty + "张";
    }

    /** 发布时间 */
    public long getPublishTime() {
        return createTime;
    }

    /** 下架时间 */
    public long getOfflineTime() {
        return updateTime;
    }

    /** 使用限制 */
    public List<String> getLimits() {
        return limits;
    }

    /** 适用的店铺 */
    public List<ShopItem> getShopItems() {
        return shops;
    }

    /**
     * Returns the same list as getShopItems.
     */
    public List<ShopItem> getApplicability() {
        return shops;
    }

    public String getApplicabilityNum() {
        // For example, three shops give "3家门店适用", and no shops give "0家门店适用".
        return shops.size() + "家门店适用";
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof PreferentialDetailBean)) {
            return false;
        }
        PreferentialDetailBean b = (PreferentialDetailBean) bean;
        id = b.id;
        type = b.type;
        title = b.title;
        status = b.status;
        minConsumption = b.minConsumption;
        discountUpper = b.discountUpper;
        weekRange = b.weekRange != null ? b.weekRange : new boolean[7];
        workTime = b.workTime != null ? b.workTime : new WorkTime(0, 0, 23, 59);
        instruction = b.instruction;
        receiveQty = b.receiveQty;
        checkQty = b.checkQty;
        createTime = b.createTime;
        updateTime = b.updateTime;
        // Copies the array into a new ArrayList, detached from the bean. In contrast, shops on the
        // next line shares the bean's own list.
        limits = b.useLimit != null ? new ArrayList<String>(Arrays.asList(b.useLimit)) : new ArrayList<String>();
        shops = b.shops != null ? b.shops : new ArrayList<ShopItem>();
        return true;
    }
}
