/*
 * Holds one wallet balance list entry, with amounts kept in cents and converted to yuan on
 * request.
 */
package com.xw.merchant.protocolbean.wallet;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.math.BigDecimal;

public class WalletBalanceListItemBean implements IProtocolBean, ResponseData {

    /**
     * 流水类型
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
     * 流水id
     */
    public int id;

    /**
     * 充值金额(以分为单位)
     */
    public int rechargeAmount;

    /**
     * 赠送金额(以分为单位)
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
	 * Adds the two cent amounts and divides by 100, e.g. 1250 + 5 gives 12.55; that quotient
	 * always terminates, so divide needs no rounding mode.
	 */
	public BigDecimal getFixAmount() {
		return new BigDecimal(rechargeAmount).add(new BigDecimal(giftAmount))
				.divide(new BigDecimal(100));
	}

	/**
	 * Returns false without reading the given bean.
	 */
	@Override
	public boolean fillDataWithBean(IProtocolBean bean) {
		return false;
	}
}
