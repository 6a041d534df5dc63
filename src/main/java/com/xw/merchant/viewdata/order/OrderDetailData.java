/*
 * Turns an order-detail response into display values: order number, status text and icon, amounts,
 * dates, the ordering user and the line items. fillDataWithBean copies the bean's fields and keeps
 * the amounts in cents; the getters divide by 100. It also wraps each item in an OrderGoodsData
 * and derives orderType from the status it has just stored.
 */
package com.xw.merchant.viewdata.order;

import android.content.Context;

import com.xw.common.constant.OrderKind;
import com.xw.common.constant.OrderStatus;
import com.xw.common.util.MoneyFormatter;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.protocolbean.order.OrderDetailBean;
import com.xw.merchant.protocolbean.order.OrderDetailContentBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情；由 OrderDetailBean 填充（金额以分传来，取出为元）
 */
public class OrderDetailData implements IProtocolBean, ResponseData {

    /** 下单的用户 */
    public static class User {
        private final String name;
        private final String phone;

        public User(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * Divisor from cents to yuan. Dividing by 100 always terminates, so divide needs no rounding
     * mode.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private String orderNo;
    private int status;
    private int orderType;
    private BigDecimal amount = BigDecimal.ZERO;
    private BigDecimal prepayment = BigDecimal.ZERO;
    private long payTime;
    private long consumeTime;
    private User user = new User("", "");
    private List<OrderGoodsData> goodsList = new ArrayList<OrderGoodsData>();

    public String getOrderNo() {
        return orderNo;
    }

    /** 订单类型（OrderKind 的值） */
    public int getOrderType() {
        return orderType;
    }

    /**
     * Searches OrderStatus linearly. A status with no matching constant gives "".
     */
    public String getStatusText(Context context) {
        for (OrderStatus s : OrderStatus.values()) {
            if (s.getValue() == status) {
                return context.getString(s.getNameRes());
            }
        }
        return "";
    }

    /** 状态图标 */
    public int getStatusIconRes() {
        if (status == OrderStatus.RESERVATION.getValue()) {
            return R.drawable.xwm_ic_reservation;
        } else if (status == OrderStatus.CANCELED.getValue()) {
            return R.drawable.xwm_ic_collect_cancel;
        }
        return R.drawable.xwm_ic_main_order;
    }

    /** 订单金额（元） */
    public BigDecimal getAmount() {
        return amount.divide(HUNDRED);
    }

    /** 未支付的金额（元）：订单金额减去预付款 */
    public BigDecimal getNotPayAmount() {
        // Subtracts in cents before converting. For example, an amount of 10000 and a prepayment
        // of 3000 give 7000, which becomes 70 yuan.
        return amount.subtract(prepayment).divide(HUNDRED);
    }

    public String getNotPayAmountText() {
        return "待支付 ￥" + MoneyFormatter.format(getNotPayAmount());
    }

    public String getAmountDetail() {
        return "订单金额 ￥" + MoneyFormatter.format(getAmount()) + "，已预付 ￥"
                + MoneyFormatter.format(prepayment.divide(HUNDRED));
    }

    public String getPayDate() {
        return payTime > 0 ? MoneyFormatter.formatDateTime(payTime) : "";
    }

    public String getConsumptionDate() {
        return consumeTime > 0 ? MoneyFormatter.formatDateTime(consumeTime) : "";
    }

    public User getUser() {
        return user;
    }

    public User getContact() {
        // Returns the same User object as getUser.
        return user;
    }

    public List<OrderGoodsData> getGoodsList() {
        return goodsList;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof OrderDetailBean)) {
            return false;
        }
        OrderDetailBean b = (OrderDetailBean) bean;
        orderNo = b.orderNo;
        status = b.status;
        amount = b.amount != null ? b.amount : BigDecimal.ZERO;
        prepayment = b.prepayment != null ? b.prepayment : BigDecimal.ZERO;
        payTime = b.payTime;
        consumeTime = b.consumeTime;
        // A missing customer becomes a User with an empty name and phone, so getUser never returns
        // null after a fill.
        user = b.customer != null ? new User(b.customer.nickName, b.customer.mobile) : new User("", "");
        // Rebuilt from scratch on every fill, so items from an earlier order do not accumulate.
        goodsList = new ArrayList<OrderGoodsData>();
        if (b.items != null) {
            for (OrderDetailContentBean item : b.items) {
                OrderGoodsData data = new OrderGoodsData();
                data.fillDataWithBean(item);
                goodsList.add(data);
            }
        }
        // 预约中的是预约单，否则（已消费、已取消）是消费单
        orderType = status == OrderStatus.RESERVATION.getValue() ? OrderKind.RESERVATION.getValue() : OrderKind.CONSUMPTION.getValue();
        return true;
    }
}
