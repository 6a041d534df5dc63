/*
 * Carries one certificate id, stored as a primitive int that defaults to 0.
 */
package com.xw.common.bean.account;

import com.xw.base.KeepIntact;

/**
 * @category 申请认证
 *
 */
public class UserApplyCertificateBean implements KeepIntact {
	
	private int certificateId;

	/**
	 * The Integer argument is unboxed, so passing null throws a NullPointerException.
	 */
	public UserApplyCertificateBean(Integer certificateId)  {
		this.certificateId = certificateId;
	}

	public UserApplyCertificateBean() {
		super();
	}

	public int getCertificateId() {
		return certificateId;
	}

	public void setCertificateId(int certificateId) {
		this.certificateId = certificateId;
	}

}
