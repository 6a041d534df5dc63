package com.xw.merchant.protocolbean.sign;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.business.BusinessInfoBean;

/**
 * 签到外勤详情对象
 * 
 *
 */
public class SignTransitDetailBean implements IProtocolBean {
	
	/**
	 * 数据业务对象
	 */
	public BusinessInfoBean businessInfoBean;
	
	/**
	 * 外勤签到签退时间是否在/超出有效范围内
	 */
	public boolean timeout;
	
	/**
	 * 默认值
	 */
	public int serviceId = 0;
}
