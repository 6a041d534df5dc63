/*
 * Holds five int status values: transfer, siting, reservation, recruitment and identity. getList
 * turns them into a cached list of display entries, each pairing a type number with one status and
 * a fixed label. The four-argument constructor leaves identity at 0.
 */
package com.xw.common.bean.account;

import com.xw.base.KeepIntact;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 认证信息实体类
 *
 */
public class UserCertifiCationBean implements KeepIntact ,IProtocolBean,Serializable{

	private static final long serialVersionUID = -3420947990455714676L;
	private int transfer;
	private int siting;
	private int reservation;
	private int recruitment;
	private int identity;

	/**
	 * Stays null until the first getList call builds it.
	 */
	private List<UserCertifiCationListBean> array = null;

	public UserCertifiCationBean() {
		super();
	}

	public UserCertifiCationBean(int transfer, int siting, int reservation,
			int recruitment) {
		super();
		this.transfer = transfer;
		this.siting = siting;
		this.reservation = reservation;
		this.recruitment = recruitment;
	}

	public UserCertifiCationBean(int transfer, int siting, int reservation,
								 int recruitment,int identity) {
		super();
		this.transfer = transfer;
		this.siting = siting;
		this.reservation = reservation;
		this.recruitment = recruitment;
		this.identity = identity;
	}

	public int getTransfer() {
		return transfer;
	}

	public void setTransfer(int transfer) {
		this.transfer = transfer;
	}

	public int getSiting() {
		return siting;
	}

	public void setSiting(int siting) {
		this.siting = siting;
	}

	public int getReservation() {
		return reservation;
	}

	public void setReservation(int reservation) {
		this.reservation = reservation;
	}

	public int getRecruitment() {
		return recruitment;
	}

	public void setRecruitment(int recruitment) {
		this.recruitment = recruitment;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public int getIdentity() {
		return identity;
	}

	/**
	 * Builds the list on the first call and returns that same instance afterwards, so setter calls
	 * made later do not change it. Entries come in the order of type numbers 4, 3, 1, 2, 5.
	 */
	public List<UserCertifiCationListBean> getList() {
		if (array == null) {
			array = new ArrayList<UserCertifiCationListBean>();
			array.add(new UserCertifiCationListBean(4, reservation, "消费认证"));
			array.add(new UserCertifiCationListBean(3, recruitment, "招聘认证"));
			array.add(new UserCertifiCationListBean(1, transfer, "转店认证"));
			array.add(new UserCertifiCationListBean(2, siting, "找店认证"));
			array.add(new UserCertifiCationListBean(5, identity, "身份认证"));
			// Appends a null sixth entry, so the list always has six items and code that reads it
			// must expect the last one to be null.
			array.add(null);
		}
		return array;
	}

}
