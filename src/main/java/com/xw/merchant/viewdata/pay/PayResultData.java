/*
 * Payment result copied from a RecruitmentPayResultBean. The amount is held as a whole number of
 * cents and converted by getAmount, and getPayWay maps the pay mode to a label.
 */
package com.xw.merchant.viewdata.pay;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.constant.PayMode;
import com.xw.merchant.protocolbean.recruitment.RecruitmentPayResultBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 付款的结果：名称、金额、方式、订单号、流水号与时间；由 RecruitmentPayResultBean 填充（金额以分传来，取出为元）
 */
public class PayResultData implements IProtocolBean, ResponseData, Serializable {
    private String name;
    private long amount;
    private int payMode;
    private String orderNo;
    private String flowNumber;
    private long payTime;

    public String getName() {
        return name;
    }

    public BigDecimal getAmount() {
        // For example, 12345 becomes 123.45. Dividing by 100 is always exact.
        return new BigDecimal(amount).divide(new BigDecimal(100));
    }

    public String getPayWay() {
        // Modes other than the three listed give "".
        PayMode mode = PayMode.fromType(payMode);
        if (mode == PayMode.Alipay) {
            return "支付宝";
        } else if (mode == PayMode.WeChat) {
            return "微信支付";
        } else if (mode == PayMode.Offline) {
            return "线下支付";
        }
        return "";
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getFlowNumber() {
        return flowNumber;
    }

    public long getPayTime() {
        return payTime;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof RecruitmentPayResultBean)) {
            return false;
        }
        RecruitmentPayResultBean b = (RecruitmentPayResultBean) bean;
        // The city name followed by the day count, so 30 days appends "30天". A null city and a day
        // count of zero or less are each left out, so with both missing the name is "".
        name = (b.cityName != null ? b.cityName : "") + (b.days > 0 ? b.days + "天" : "");
        amount = b.amount;
        payMode = b.payMode;
        orderNo = b.tradeNo;
        flowNumber = b.flowNo;
        payTime = b.payTime;
        return true;
    }
}
