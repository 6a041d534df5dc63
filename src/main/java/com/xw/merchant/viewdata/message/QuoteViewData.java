/*
 * Holds the current and the original price of a purchase quote as BigDecimal values. They come
 * from the bean's getPriceFixed and getOriginalPriceFixed rather than from its raw fields.
 */
package com.xw.merchant.viewdata.message;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.pay.MessageQuoteBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 购买一条信息（转店、选址）的报价：现价与原价；由 MessageQuoteBean 填充
 */
public class QuoteViewData implements IProtocolBean, ResponseData, Serializable {
    private BigDecimal price;
    private BigDecimal originalPrice;

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Other bean types return false and leave both prices unchanged; both are null before any
        // fill.
        if (!(bean instanceof MessageQuoteBean)) {
            return false;
        }
        MessageQuoteBean b = (MessageQuoteBean) bean;
        price = b.getPriceFixed();
        originalPrice = b.getOriginalPriceFixed();
        return true;
    }
}
