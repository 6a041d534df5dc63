/*
 * One order line item, either goods or a discount, filled from a goods-list bean or an
 * order-detail content bean. Amounts are in yuan. getAmount, getPrice, getDiscount and
 * getDiscountAmount all return the same stored amount. getDiscountTitle falls back to the title
 * when there is no discount description.
 */
package com.xw.merchant.viewdata.order;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.order.OrderDetailContentBean;
import com.xw.merchant.protocolbean.order.OrderGoodsListItenBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单的一项：商品（名称、数量、金额）或优惠（名称、优惠金额）；
 * 由 OrderGoodsListItenBean 或 OrderDetailContentBean 填充。金额单位为元。
 */
public class OrderGoodsData implements IProtocolBean, ResponseData, Serializable {
    /** 类型：订单项的类型（商品、优惠...） */
    private int type;
    private String title;
    private int num;
    private BigDecimal amount = BigDecimal.ZERO;
    /** 优惠说明 */
    private String discountTitle;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getQuantity() {
        return num;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getPrice() {
        return amount;
    }

    public String getDiscountTitle() {
        return discountTitle != null ? discountTitle : title;
    }

    public BigDecimal getDiscount() {
        return amount;
    }

    public BigDecimal getDiscountAmount() {
        return amount;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // The goods-list bean sets only title, quantity and amount. type and discountTitle keep
        // their previous values.
        if (bean instanceof OrderGoodsListItenBean) {
            OrderGoodsListItenBean b = (OrderGoodsListItenBean) bean;
            title = b.title;
            num = b.num;
            amount = b.amount != null ? b.amount : BigDecimal.ZERO;
            return true;
        } else if (bean instanceof OrderDetailContentBean) {
            OrderDetailContentBean b = (OrderDetailContentBean) bean;
            if (b.item == null) {
                // The detail bean may hold its item only as unparsed JSON, so fromJson is called
                // to build it. This mutates the bean that was passed in.
                b.fromJson();
            }
            type = b.type;
            title = b.item != null && b.item.productName != null ? b.item.productName : b.content;
            num = b.item != null ? b.item.size : 0;
            discountTitle = b.item != null ? b.item.description : null;
            // Type 2 reads the reduced price, and any other type reads the price. With no item at
            // all, the title falls back to content, the quantity to 0 and the amount to zero.
            amount = b.item == null ? BigDecimal.ZERO : type == 2 ? b.item.reducePrice : b.item.price;
            return true;
        }
        return false;
    }
}
