/*
 * Carries a single promotion code string and has a no-argument constructor.
 */
package com.xw.common.bean.account;

import com.xw.base.KeepIntact;

/**
 * @category 获取我的推荐码
 *
 */
public class PromotionCodeBean implements KeepIntact {
	
	public String promotionCode;
	
	public PromotionCodeBean(){}
}
