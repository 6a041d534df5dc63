/*
 * Holds a user's wallet summary: id, nickname, mobile, and recharge and gift balances, both in
 * cents.
 */
package com.xw.merchant.protocolbean.wallet;

import com.xw.fwcore.interfaces.IProtocolBean;

public class WalletDetailInfoBean implements IProtocolBean {

	/**
	 * 用户id
	 */
	public int userId;

	/**
	 * 用户昵称
	 */
	public String nickname;
	
	/**
	 * 用户手机号码
	 */
	public String mobile;

	/**
	 * 充值金额(以分为单位)
	 */
	public int rechargeBalance;

	/**
	 * 赠送金额(以分为单位)
	 */
	public int giftBalance;
}
