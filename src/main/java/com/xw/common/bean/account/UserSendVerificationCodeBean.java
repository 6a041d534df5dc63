/*
 * Carries one verification code string, set through the constructor or setter and read back by
 * getMvcode.
 */
package com.xw.common.bean.account;

import com.xw.base.KeepIntact;

public class UserSendVerificationCodeBean implements KeepIntact {

	private String mvcode;
	
	/**
	 * Stores the string as given, with no check for null or empty values.
	 */
	public UserSendVerificationCodeBean(String mvcode) {
		this.mvcode = mvcode;
	}

	public UserSendVerificationCodeBean(){
		
	}
	
	public String getMvcode() {
		return mvcode;
	}

	public void setMvcode(String mvcode) {
		this.mvcode = mvcode;
	}
	
}
