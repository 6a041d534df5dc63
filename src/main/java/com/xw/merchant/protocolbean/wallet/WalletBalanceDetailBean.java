/*
 * Describes one wallet transaction detail: type, direction, amounts in cents, linked opportunity,
 * creation time, trade flow number and plugin id.
 */
package com.xw.merchant.protocolbean.wallet;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * dc is 0 for income (recharge) and 1 for spending; payAmount, also in cents, is documented as set
 * only when type is 6.
 */
public class WalletBalanceDetailBean implements IProtocolBean {

    /**
     * 明细类型
     */
    public int type;

    /**
     * 标题
     */
    public String title;

    /**
     * 操作类型（0--收入--充值；1--支出--消费）dc:debit/credit
     */
    public int dc;

    /**
     * ID
     */
    public int id;

    /**
     * 充值金额，以分为单位
     */
    public int rechargeAmount;

    /**
     * 赠送金额, 以分为单位
     */
    public int giftAmount;

    /**
     * 商机Id
     */
    public int opportunityId;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 交易流水号
     */
    public String tradeFlowNo;

    /**
     * 插件Id
     */
    public String pluginId;

    /**
     * 标题
     */
    public String subject;

    /**
     * 支付金额-分为单位(ps:当type=6,交易流水，兼职收益有值)
     */
    public int payAmount;
}
