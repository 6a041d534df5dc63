/*
 * Row of an order goods list, holding a title, a quantity and an amount.
 */
package com.xw.merchant.protocolbean.order;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * 订单商品列表Item类
 *
 */
public class OrderGoodsListItenBean implements IProtocolBean {
	
	public String title;
	public int num;
	public BigDecimal amount;
	
	/**
	 * The empty constructor lets the bean be built blank and filled field by field.
	 */
	public OrderGoodsListItenBean(){
		
	}
	
	public OrderGoodsListItenBean(String title,int num,BigDecimal amount){
		this.title=title;
		this.num=num;
		this.amount=amount;
		
	}

}
