package com.xw.merchant.protocolbean.business;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 计费信息
 */
public class BusinessInfoBean implements IProtocolBean {

    /**
     * Fields are filled from the protocol response by name, so renaming a field changes what is
     * read.
     */
    public int id;// 计费id
    public int opportunityId; // 机会点id
    public String title; // 机会点标题
    public int salesmanId;// 销售员id
    public int serviceId;// 平台业务类型id
    public String pluginId;// 业务插件id
    /**
     * Status values run from -1 to 6. Only -1 marks a closed record, for which closeTime and
     * reason apply.
     */
    public int status;// 状态 -1关闭，0已下发，1领取，2签到，3接受，4进场，5获客，6成交
    public long overdueTime;// 签到超期时间（单位毫秒）
    public int overdueNum;// 当前联系人签到的机会点 超期累计数
    public long closeTime;// 关闭时间（单位毫秒）
    public long receiveTime;// 领取时间（单位毫秒）
    public String reason;// 关闭原因 （关闭时返回）
    public long lastCommentTime;//最后一次点评时间
    /**
     * This may be null when the response omits price data.
     */
    public PriceInfoBean priceInfo;// 价格信息对象
}
