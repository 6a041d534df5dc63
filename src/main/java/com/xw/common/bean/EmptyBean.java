/*
 * A bean with no fields and only a no-argument constructor.
 */
package com.xw.common.bean;

import com.xw.base.KeepIntact;

public class EmptyBean implements KeepIntact {
	public EmptyBean()
	{
		
	}
}
