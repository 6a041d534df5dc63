package com.xw.merchant.viewdata.service;

import com.xw.merchant.viewdata.vip.VipReadData;

/**
 * VIP 阅读权益（同 VipReadData）：getCount 为剩余可读条数。
 * 查询 VIP 权益的请求应答本类（找店信息详情读作父类 VipReadData）。
 */
public class VipReadViewData extends VipReadData {

    public int getCount() {
        return getReadCount();
    }
}
