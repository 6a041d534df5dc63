/*
 * Order statistics counters: new orders, total orders and order amount.
 */
package com.xw.merchant.protocolbean.order;

import com.xw.fwcore.interfaces.IProtocolBean;

public class OrderStaticsBean implements IProtocolBean{
	
	public int newOrderCount;
	public int orderCount;
	public long orderAmount;
	
	/**
	 * The empty constructor allows creation before the counts are known.
	 */
	public OrderStaticsBean(){
		
	}
	
	public OrderStaticsBean(int newOrderCount,int orderCount,long orderAmount){
		this.newOrderCount=newOrderCount;
		this.orderCount=orderCount;
		this.orderAmount=orderAmount;
	}

}
