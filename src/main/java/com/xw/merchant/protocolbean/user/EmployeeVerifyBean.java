/*
 * Marks an account as whitelisted (type 0) or employee (type 1), with its employee id.
 */
package com.xw.merchant.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

public class EmployeeVerifyBean implements IProtocolBean {

	/**
	 * 账号信息类型(0：白名单,1：员工)
	 */
	public int type;
	
	/**
	 * 员工Id
	 */
	public int employeeId;
	
}
