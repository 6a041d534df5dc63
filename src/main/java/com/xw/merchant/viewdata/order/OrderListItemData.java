/*
 * One row of the order list, copied from an OrderListItemBean. The amount stays in cents until
 * getAmount converts it, and getStateText resolves the status through OrderStatus.
 */
package com.xw.merchant.viewdata.order;

import android.content.Context;

import com.xw.common.constant.OrderStatus;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.order.OrderListItemBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单列表的一项；由 OrderListItemBean 填充（金额以分传来，取出为元）
 */
public class OrderListItemData implements IProtocolBean, ResponseData, Serializable {
    private String orderNo;
    private String content;
    private BigDecimal amount = BigDecimal.ZERO;
    private long date;
    /** 订单状态（OrderStatus 的值） */
    private int state;

    public String getOrderNo() {
        return orderNo;
    }

    /** 标题：订单号 */
    public String getTitle() {
        return orderNo;
    }

    public String getContent() {
        return content;
    }

    public BigDecimal getAmount() {
        // Converts cents to yuan, so 1999 becomes 19.99. A missing amount was already stored as
        // zero during the fill.
        return amount.divide(new BigDecimal(100));
    }

    public long getDate() {
        return date;
    }

    public int getState() {
        return state;
    }

    public String getStateText(Context context) {
        // Status codes with no matching OrderStatus give "" instead of a name.
        for (OrderStatus s : OrderStatus.values()) {
            if (s.getValue() == state) {
                return context.getString(s.getNameRes());
            }
        }
        return "";
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof OrderListItemBean)) {
            return false;
        }
        OrderListItemBean b = (OrderListItemBean) bean;
        orderNo = b.orderNo;
        content = b.content;
        amount = b.amount != null ? b.amount : BigDecimal.ZERO;
        date = b.createTime;
        state = b.status;
        return true;
    }
}
