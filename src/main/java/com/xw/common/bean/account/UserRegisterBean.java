/*
 * Carries a registered user's id, stored as a primitive int that defaults to 0.
 */
package com.xw.common.bean.account;

import com.xw.base.KeepIntact;

/**
 * 用户注册Bean
 */
public class UserRegisterBean implements KeepIntact {
	
	private int userId;
	
	/**
	 * The Integer argument is unboxed, so a null argument throws a NullPointerException.
	 */
	public UserRegisterBean(Integer userId) {
		
		this.userId = userId;
	}
	
	public UserRegisterBean(){
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	

}
