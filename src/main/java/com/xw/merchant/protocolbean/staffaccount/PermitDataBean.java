/*
 * Describes one permission by id and key; type 0 marks it granted and 1 not granted.
 */
package com.xw.merchant.protocolbean.staffaccount;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 权限信息
 * 
 *
 */
public class PermitDataBean implements IProtocolBean, Serializable {

	private static final long serialVersionUID = 4387945338619027142L;

	/**
	 * 权限Id
	 */
	public int id;

	/**
	 * 权限key
	 */
	public String key;

	/**
	 * 权限描述
	 */
	public String desc;

	/**
	 * 记录类型 0-有权限  1-无权限
	 */
	public int type;

	/**
	 * 权限别名
	 */
	public String name;

	public PermitDataBean(int id, String key, String desc, int type, String name){
		this.id = id;
		this.key = key;
		this.desc = desc;
		this.type = type;
		this.name = name;
	}

	/**
	 * Declaring the five-argument constructor drops Java's implicit no-argument one, so this
	 * restores it for creating an empty bean.
	 */
	public PermitDataBean() {
		super();
	}
}
