/*
 * Builds the merchant's order requests and opens the order pages; no method returns a value, and
 * each tags its request with an ActionCode and sends "mine" true. requestOrderList saves its
 * status and timeRange filters with putValue, and loadMoreOrders reads them back with value to ask
 * for the next page with the same filters. checkOrder and verifyOrderCode both query order/get by
 * identifyingCode under ActionCode.Order_Check. Only verifyOrderCode acts on the result itself,
 * opening the check detail page from its callback.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.fwcore.data.ViewData;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.base.MerchantApplication;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.order.OrderDetailBean;
import com.xw.merchant.protocolbean.order.OrderListItemBean;
import com.xw.merchant.view.order.OrderCheckDetailFragment;
import com.xw.merchant.view.order.OrderDetailFragment;
import com.xw.merchant.viewdata.order.OrderDetailData;
import com.xw.merchant.viewdata.order.OrderListItemData;

import java.util.HashMap;
import java.util.Map;

/**
 * Controller -- 订单：本店的订单（order 记录：orderNo、核验码 identifyingCode、状态），订单列表、详情，
 * 按核验码核验，结束订单
 */
public class OrderController extends ControllerBase {

    /** 结束的订单状态：已消费（OrderStatus.CONSUMED） */
    private static final int STATUS_END = 2;

    /**
     * Single shared instance, created when the class loads; getInstance always returns this one
     * object.
     */
    private static final OrderController INSTANCE = new OrderController();

    public static OrderController getInstance() {
        return INSTANCE;
    }

    /** 订单列表：status、timeRange 为筛选（0 为全部） */
    public void requestOrderList(int status, int timeRange) {
        // Saved before the list call so that loadMoreOrders can repeat these filters for later
        // pages.
        putValue("status", status);
        putValue("timeRange", timeRange);
        list(ActionCode.Order_List, "order", false, OrderListItemData.class, OrderListItemBean.class, "mine", true,
                "status", status, "timeRange", timeRange);
    }

    /** 下一页（筛选同上次的 requestOrderList） */
    public void loadMoreOrders() {
        // If value yields null because no filter was saved, 0 (all) is sent instead, so paging
        // never unboxes a null.
        Integer status = value("status");
        Integer timeRange = value("timeRange");
        list(ActionCode.Order_List, "order", true, OrderListItemData.class, OrderListItemBean.class, "mine", true,
                "status", status == null ? 0 : status, "timeRange", timeRange == null ? 0 : timeRange);
    }

    public void requestOrderDetail(String orderNo) {
        request(ActionCode.Order_Detail, "order/get", OrderDetailData.class, OrderDetailBean.class, "orderNo", orderNo,
                "mine", true);
    }

    /** 结束订单 */
    public void endOrder(String orderNo) {
        // The set map carries only status = STATUS_END (2); the order is picked by orderNo
        // together with mine=true.
        Map<String, Object> end = new HashMap<String, Object>();
        end.put("status", STATUS_END);
        request(ActionCode.Order_End, "order/update", null, "orderNo", orderNo, "mine", true, "set", end);
    }

    /** 按核验码核验订单（ViewData 中为订单） */
    public void checkOrder(String code) {
        request(ActionCode.Order_Check, "order/get", ViewData.class, OrderDetailBean.class, "identifyingCode", code,
                "mine", true);
    }

    /** 扫到的核验码：核验通过时打开订单核验详情 */
    public void verifyOrderCode(String code) {
        // Passes null as the view-data class, unlike checkOrder, and handles the result in the
        // Then callback instead: the data is cast to OrderDetailBean and its orderNo opens the
        // check detail page.
        requestThen(ActionCode.Order_Check, "order/get", null, OrderDetailBean.class, new Then() {
            @Override
            public void done(Object data) {
                // Opened from the application instance because this method receives no Activity or
                // Fragment.
                open(MerchantApplication.getInstance(), OrderCheckDetailFragment.class, "orderNo",
                        ((OrderDetailBean) data).orderNo);
            }
        }, "identifyingCode", code, "mine", true);
    }

    /** 核验的结果：订单核验详情 */
    public void showCheckResult(Fragment fragment, IProtocolBean order) {
        // When order is not an OrderDetailBean, null included, the page still opens, with a null
        // orderNo.
        open(fragment, OrderCheckDetailFragment.class, "orderNo",
                order instanceof OrderDetailBean ? ((OrderDetailBean) order).orderNo : null);
    }

    public void openOrderDetail(Activity activity, String orderNo) {
        open(activity, OrderDetailFragment.class, "orderNo", orderNo);
    }
}
