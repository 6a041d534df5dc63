/*
 * Carries one extra long value, longTime, and has a no-argument constructor.
 */
package com.xw.common.bean;

import com.xw.base.KeepIntact;

/**
 * @category 扩展字段
 *
 */
public class ExtendResultBean implements KeepIntact {
	public long longTime;

	public ExtendResultBean() {
	}
}
