package com.xw.merchant.controller;

import com.xw.merchant.protocolbean.order.OrderDetailBean;
import com.xw.fwcore.data.CheckResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.order.OrderDetailFragment;
import com.xw.merchant.view.sign.payresult.SignResultFragment;
import com.xw.merchant.viewdata.order.OrderDetailData;
import com.xw.merchant.viewdata.order.OrderListItemData;

/**
 * Controller -- Order：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class OrderController extends ControllerBase {

    private static final OrderController INSTANCE = new OrderController();

    public static OrderController getInstance() {
        return INSTANCE;
    }

    public void checkOrder(String numberInput) {
        request(ActionCode.Order_Check, "order/exists", CheckResult.class, "numberInput", numberInput);
    }

    public void endOrder(String orderNo) {
        request(ActionCode.Order_End, "order/get", null, "orderNo", orderNo);
    }

    public void loadMoreOrders() {
        list(ActionCode.Order_List, "order", true, OrderListItemData.class);
    }

    public void openOrderDetail(Object activity, Object orderNo) {
        open(activity, OrderDetailFragment.class, "orderNo", orderNo);
    }

    public void requestOrderDetail(String orderNo) {
        request(ActionCode.Order_Detail, "order/get", OrderDetailData.class, "orderNo", orderNo);
    }

    public void requestOrderList(int value, int value2) {
        list(ActionCode.Order_List, "order", false, OrderListItemData.class, "value", value, "value2", value2);
    }

    public void showCheckResult(Object p0, Object data) {
        open(p0, SignResultFragment.class, "data", data);
    }

    public void verifyOrderCode(String code) {
        request(ActionCode.Order_Check, "order/get", OrderDetailBean.class, "code", code);
    }
}
