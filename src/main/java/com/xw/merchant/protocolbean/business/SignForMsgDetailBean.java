package com.xw.merchant.protocolbean.business;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 签到类型
 */
public class SignForMsgDetailBean implements IProtocolBean {

    public int opportunityId; // 机会点id
    public String title; // 机会标题
    public int type;// 消息类型 0 为签到 1为收货
    public int serviceId; // 服务类型
    public String pluginId; // 插件名称
    /**
     * Reuses the billing price structure, with amounts in fen.
     */
    public PriceInfoBean priceInfo;
}
