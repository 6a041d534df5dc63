/*
 * Holds a reservation service's details, filled only from a reservation detail bean, with fields
 * renamed on the way (serviceName to customer, rate to commissionRate, content to record, and so
 * on). Amounts are stored as long and handed out as decimal text. isOpinionHidden combines the
 * opinion count and the record to tell whether both are absent.
 */
package com.xw.merchant.viewdata.service;

import android.text.TextUtils;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ReservationServiceDetailBean;

/**
 * 预约服务详情：标题、客户经理（姓名、电话）、提成比例与金额、订单数与总额、沟通记录与顾客意见；
 * 由 ReservationServiceDetailBean 填充。金额为数字文本。
 */
public class ReservationDetailsData implements IProtocolBean, ResponseData {
    private String title;
    private String customer;
    private String customerPhone;
    private int commissionRate;
    private long commissionAmount;
    private int newOrderCount;
    private int orderTotalCount;
    private long orderTotalAmount;
    private String record;
    /** 顾客的不满意次数（意见） */
    private int customerOpinion;

    public String getTitle() {
        return title;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    /** 提成比例（百分数） */
    public int getCommissionRate() {
        return commissionRate;
    }

    /** 提成金额（数字文本） */
    public String getCommissionAmount() {
        // Plain decimal text with no formatting or scaling, e.g. 1200 gives "1200".
        return String.valueOf(commissionAmount);
    }

    public int getNewOrderCount() {
        return newOrderCount;
    }

    public int getOrderTotalCount() {
        return orderTotalCount;
    }

    /** 订单总额（数字文本） */
    public String getOrderTotalAmount() {
        return String.valueOf(orderTotalAmount);
    }

    /** 沟通记录 */
    public String getRecord() {
        return record;
    }

    public int getCustomerOpinion() {
        return customerOpinion;
    }

    /** 既没有顾客意见也没有沟通记录 */
    public boolean isOpinionHidden() {
        // True only when the count is 0 and the record is null or empty. For example, count 0 with
        // record "" gives true, and count 1 gives false whatever the record.
        return customerOpinion == 0 && TextUtils.isEmpty(record);
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ReservationServiceDetailBean)) {
            // Other types return false with fields unchanged.
            return false;
        }
        ReservationServiceDetailBean b = (ReservationServiceDetailBean) bean;
        title = b.title;
        // The customer name comes from the bean's serviceName field.
        customer = b.serviceName;
        customerPhone = b.phone;
        commissionRate = b.rate;
        commissionAmount = b.amount;
        newOrderCount = b.newOrderCount;
        orderTotalCount = b.orderCount;
        orderTotalAmount = b.orderAmount;
        record = b.content;
        customerOpinion = b.unsatisfyingTimes;
        return true;
    }
}
