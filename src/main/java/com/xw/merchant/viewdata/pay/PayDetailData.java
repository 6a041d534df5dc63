/*
 * Builds the signing-payment detail view from a PayDetailFragmentBean, which may contain payment
 * details, contract information and price information. Payment fields come from the payment
 * details when they are present. Otherwise the contract amount is used as the price and the
 * payment counts as unpaid. getQuoteItems turns the stored price information into labelled rows.
 */
package com.xw.merchant.viewdata.pay;

import android.content.Context;
import android.text.TextUtils;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.constant.PayMode;
import com.xw.merchant.protocolbean.business.PriceInfoBean;
import com.xw.merchant.protocolbean.pay.PayDetailFragmentBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 签约付款的详情：付款状态、方式、金额、流水号与时间，合同协议与报价说明；由 PayDetailFragmentBean 填充
 */
public class PayDetailData implements IProtocolBean, ResponseData {

    /** 报价说明的一行：标题与内容 */
    public static class PayDetailItem {
        public String title;
        public String name;

        public PayDetailItem(String title, String name) {
            this.title = title;
            this.name = name;
        }
    }

    private int payState;
    private int payType;
    private BigDecimal price = BigDecimal.ZERO;
    private String payFlow;
    private long payTime;
    private int trade;
    private String protocol;
    private PriceInfoBean priceInfo;

    /** 付款状态：1 已付款，0 未付款 */
    public int getPayState() {
        return payState;
    }

    public String getPayWay() {
        // Pay modes other than the three listed give "".
        PayMode mode = PayMode.fromType(payType);
        if (mode == PayMode.Alipay) {
            return "支付宝";
        } else if (mode == PayMode.WeChat) {
            return "微信支付";
        } else if (mode == PayMode.Offline) {
            return "线下支付";
        }
        return "";
    }

    public BigDecimal getPrice() {
        return price;
    }

    /** 支付流水号 */
    public String getPayFlow() {
        return payFlow;
    }

    public long getPayTime() {
        return payTime;
    }

    /** 交易号 */
    public int getTrade() {
        return trade;
    }

    /** 合同（协议）内容 */
    public String getProtocol() {
        return protocol;
    }

    /** 报价说明：收费标准、预付金、特定区域与行业、备注（没有的项不列出） */
    public List<PayDetailItem> getQuoteItems(Context context) {
        List<PayDetailItem> items = new ArrayList<PayDetailItem>();
        // Without price information the result is an empty list, never null.
        if (priceInfo == null) {
            return items;
        }
        // The standard-price row always comes first once priceInfo exists. stripTrailingZeros plus
        // toPlainString prints, for example, 200.00 as "200".
        items.add(new PayDetailItem("收费标准", priceInfo.getPriceFixed().stripTrailingZeros().toPlainString() + "元"));
        // The deposit row needs both a non-null discountPrice and isPrepay() returning true.
        if (priceInfo.discountPrice != null && priceInfo.isPrepay()) {
            items.add(new PayDetailItem("预付金", priceInfo.getPrepayPriceFixed().stripTrailingZeros().toPlainString() + "元"));
        }
        String infos = priceInfo.getInfosValue(context);
        if (!TextUtils.isEmpty(infos)) {
            items.add(new PayDetailItem("特定区域与行业", infos));
        }
        if (!TextUtils.isEmpty(priceInfo.remark)) {
            items.add(new PayDetailItem("备注", priceInfo.remark));
        }
        return items;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof PayDetailFragmentBean)) {
            return false;
        }
        PayDetailFragmentBean b = (PayDetailFragmentBean) bean;
        priceInfo = b.priceInfo;
        if (b.payDetailsBean != null) {
            // The payment counts as made only when a pay time is set. For example, a payTime of 0
            // gives state 0 even though payment details exist.
            payState = b.payDetailsBean.payTime > 0 ? 1 : 0;
            payType = b.payDetailsBean.payType;
            price = b.payDetailsBean.amount != null ? b.payDetailsBean.amount : BigDecimal.ZERO;
            payFlow = b.payDetailsBean.tradeNumber;
            payTime = b.payDetailsBean.payTime;
        } else {
            // In this branch payType, payFlow and payTime are not assigned and keep whatever
            // values they held.
            payState = 0;
            price = b.contractInfoBean != null && b.contractInfoBean.amount != null ? b.contractInfoBean.amount : BigDecimal.ZERO;
        }
        // Contract fields are copied regardless of which branch ran above, so a paid order still
        // shows its trade id and protocol.
        if (b.contractInfoBean != null) {
            trade = b.contractInfoBean.tradeId;
            protocol = b.contractInfoBean.content;
        }
        return true;
    }
}
