/*
 * Presents one wallet ledger entry copied from a WalletBalanceDetailBean. Amounts are stored as
 * integer cents, and each amount getter converts them through yuan, so callers receive BigDecimal
 * values a hundredth of the stored integers. getMoney uses the paid amount when there is one and
 * otherwise the sum of recharge and gift. Several getters expose fields under other names:
 * getShopId returns the opportunity id and getPayWay the trade flow number.
 */
package com.xw.merchant.viewdata.wallet;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.wallet.WalletBalanceDetailBean;

import java.math.BigDecimal;

/**
 * 钱包的一笔明细；由 WalletBalanceDetailBean 填充。金额以分保存，读出为旺豆（元）。
 * sign（dc）：0 收入（充值），1 支出（消费）；类型 1、2 为充值。
 */
public class BalanceDetailData implements IProtocolBean, ResponseData {
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private int type;
    private String title;
    private int dc;
    private int rechargeAmount;
    private int giftAmount;
    private int payAmount;
    private int opportunityId;
    private long createTime;
    private String tradeFlowNo;
    private String pluginId;
    private String subject;

    /**
     * Dividing by 100 always gives a terminating decimal, so divide without a scale or rounding
     * mode cannot throw; for example 1234 becomes 12.34.
     */
    private static BigDecimal yuan(int fen) {
        return new BigDecimal(fen).divide(HUNDRED);
    }

    public int getType() {
        return type;
    }

    /** 0 收入，1 支出 */
    public int getSign() {
        return dc;
    }

    public String getSubject() {
        return subject;
    }

    /** 消费的商品（明细标题） */
    public String getGoods() {
        return title;
    }

    /** 金额：有支付金额时为它，否则为充值与赠送之和 */
    public BigDecimal getMoney() {
        // Example: payAmount 0, recharge 1000 and gift 200 give 12; payAmount 500 gives 5 and
        // ignores recharge and gift. A zero or negative payAmount falls through to the sum.
        return payAmount > 0 ? yuan(payAmount) : yuan(rechargeAmount + giftAmount);
    }

    public BigDecimal getRechargeAmount() {
        return yuan(rechargeAmount);
    }

    public BigDecimal getGiftAmount() {
        return yuan(giftAmount);
    }

    /** 交易流水号 */
    public String getPayWay() {
        return tradeFlowNo;
    }

    public long getTime() {
        return createTime;
    }

    /** 插件id，同 PluginType.getValue() */
    public String getPluginType() {
        return pluginId;
    }

    /** 相关的信息（商机）id */
    public int getShopId() {
        return opportunityId;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type returns false without touching the fields.
        if (!(bean instanceof WalletBalanceDetailBean)) {
            return false;
        }
        WalletBalanceDetailBean b = (WalletBalanceDetailBean) bean;
        type = b.type;
        title = b.title;
        dc = b.dc;
        rechargeAmount = b.rechargeAmount;
        giftAmount = b.giftAmount;
        payAmount = b.payAmount;
        opportunityId = b.opportunityId;
        createTime = b.createTime;
        tradeFlowNo = b.tradeFlowNo;
        pluginId = b.pluginId;
        subject = b.subject;
        return true;
    }
}
