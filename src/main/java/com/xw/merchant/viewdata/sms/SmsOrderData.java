/*
 * Holds one SMS package order, copied from another SmsOrderData or from a SmsOrderItemBean. It
 * formats the pay mode and the price for display.
 */
package com.xw.merchant.viewdata.sms;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.constant.PayMode;
import com.xw.merchant.protocolbean.sms.SmsOrderItemBean;

import java.math.BigDecimal;

/**
 * 短信套餐的一个订单。应答直接解析为本类（字段同 SmsOrderItemBean），也可由 SmsOrderItemBean 填充。
 */
public class SmsOrderData implements IProtocolBean, ResponseData {
    private String purchaseNo;
    private int payMode;
    private long time;
    private String desc;
    private BigDecimal price;
    private String shopName;

    /** 订单号 */
    public String getOrderNumber() {
        return purchaseNo;
    }

    /** 支付方式的名称 */
    public String getPayWay() {
        // The stored int is mapped through PayMode.fromType. Alipay and WeChat get their own
        // labels, and every other mode falls to the offline label.
        switch (PayMode.fromType(payMode)) {
            case Alipay:
                return "支付宝";
            case WeChat:
                return "微信支付";
            default:
                return "线下支付";
        }
    }

    public long getCreateTime() {
        return time;
    }

    public String getDescription() {
        return desc;
    }

    /** 套餐价格（元） */
    public String getPrice() {
        // stripTrailingZeros followed by toPlainString removes decimal padding without producing
        // scientific notation. For example, 12.50 shows as "12.5", 100.00 as "100", and a missing
        // price shows "0".
        return price != null ? price.stripTrailingZeros().toPlainString() : "0";
    }

    public String getShopName() {
        return shopName;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type returns false and leaves the fields unchanged.
        if (bean instanceof SmsOrderData) {
            SmsOrderData b = (SmsOrderData) bean;
            purchaseNo = b.purchaseNo;
            payMode = b.payMode;
            time = b.time;
            desc = b.desc;
            price = b.price;
            shopName = b.shopName;
            return true;
        }
        if (bean instanceof SmsOrderItemBean) {
            SmsOrderItemBean b = (SmsOrderItemBean) bean;
            purchaseNo = b.purchaseNo;
            payMode = b.payMode;
            time = b.time;
            desc = b.desc;
            price = b.price;
            shopName = b.shopName;
            return true;
        }
        return false;
    }
}
