/*
 * Carries two statistics counts from the server: reservations and quick signs.
 */
package com.xw.merchant.protocolbean.statics;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 预约和客签统计信息
 * 
 *
 */
public class CountInfoBean implements IProtocolBean {
	public int sitingCount; // 预约数量
	public int transferCount; // 快捷签数量
}
