/*
 * Holds the receipt of a recruitment service payment, copied from a RecruitmentPayResultBean. It
 * converts the stored amount and day count for display: getAmount gives whole yuan and
 * getServiceDuration wraps the days in a BigDecimal.
 */
package com.xw.merchant.viewdata.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.RecruitmentPayResultBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 招聘服务的付款结果：交易号、金额（元）、服务天数、付款时间与城市客服电话；由 RecruitmentPayResultBean 填充
 */
public class RecruitmentPayInfo implements IProtocolBean, ResponseData, Serializable {
    private String transactionNo;
    /** 金额（单位分） */
    private long amount;
    private int days;
    private long payTime;
    private String cityName;
    private String phone;

    public String getTransactionNo() {
        return transactionNo;
    }

    /** 金额（元） */
    public long getAmount() {
        // Integer division by 100 drops the fen remainder, e.g. 12345 gives 123 and 99 gives 0.
        return amount / 100;
    }

    /** 服务天数 */
    public BigDecimal getServiceDuration() {
        // Built fresh on each call from the int day count, e.g. 30 becomes a BigDecimal of 30 with
        // scale 0.
        return new BigDecimal(days);
    }

    public long getPayTime() {
        return payTime;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof RecruitmentPayResultBean)) {
            return false;
        }
        RecruitmentPayResultBean b = (RecruitmentPayResultBean) bean;
        transactionNo = b.tradeNo;
        amount = b.amount;
        days = b.days;
        payTime = b.payTime;
        cityName = b.cityName;
        phone = b.cityPhone;
        return true;
    }
}
