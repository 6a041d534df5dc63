/*
 * Holds the payment details of a brand promotion order and formats them for display.
 * fillDataWithBean accepts a BrandPayInfoBean, whose null price becomes zero, or another
 * BrandPayInfo, whose fields are copied one by one including protocol. The bean branch leaves
 * protocol as it was.
 */
package com.xw.merchant.viewdata.brand;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.constant.PayMode;
import com.xw.merchant.protocolbean.brand.BrandPayInfoBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 品牌推广的付款详情：金额、服务期、付款方式、订单号与流水号、付款时间；由 BrandPayInfoBean 填充
 */
public class BrandPayInfo implements IProtocolBean, ResponseData, Serializable {
    private String orderNo;
    private String flowNo;
    private BigDecimal price = BigDecimal.ZERO;
    private int payMode;
    private int days;
    private long payTime;
    /** 服务协议的地址 */
    private String protocol;

    public BigDecimal getPrice() {
        return price;
    }

    /** 服务方式：服务天数 */
    public String getServiceWay() {
        // Example: 30 days gives "30天"; before a fill it shows "0天".
        return days + "天";
    }

    public String getPayWay() {
        // The stored int code is mapped through PayMode.fromType; a code matching none of the
        // three listed modes gives an empty string.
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

    /** 订单号 */
    public String getTradeNumber() {
        return orderNo;
    }

    /** 支付流水号 */
    public String getPayFlowNumber() {
        return flowNo;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getProtocol() {
        return protocol;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof BrandPayInfoBean) {
            BrandPayInfoBean b = (BrandPayInfoBean) bean;
            orderNo = b.orderNo;
            flowNo = b.flowNo;
            // A missing price becomes zero so getPrice does not pass a null on from the bean.
            price = b.price != null ? b.price : BigDecimal.ZERO;
            payMode = b.payMode;
            days = b.days;
            payTime = b.payTime;
            return true;
        } else if (bean instanceof BrandPayInfo) {
            BrandPayInfo b = (BrandPayInfo) bean;
            orderNo = b.orderNo;
            flowNo = b.flowNo;
            // BigDecimal is immutable, so both objects can hold the same price instance.
            price = b.price;
            payMode = b.payMode;
            days = b.days;
            payTime = b.payTime;
            protocol = b.protocol;
            return true;
        }
        // Any other bean type returns false and leaves the fields unchanged.
        return false;
    }
}
