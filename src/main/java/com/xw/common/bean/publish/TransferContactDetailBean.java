/*
 * Carries the contact details of a transfer listing and moves them between Android components as a
 * Parcel. writeToParcel and the Parcel constructor handle the same ten fields in the same order,
 * five strings and then five ints, and CREATOR connects the two. fillbean copies every field from
 * another instance, while toString shows only the five string fields.
 */
package com.xw.common.bean.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

/**
 * Description : 转让联系人信息 Bean
 */
public class TransferContactDetailBean implements Parcelable,KeepIntact {

	/**
	 * 物业联系人
	 */
	String contact;
	/**
	 * 物业人手机
	 */
	String mobile;

	/**
	 * 联系人手机，多个用“，”隔开
	 */
	String otherContact;

	/**
	 * 联系人qq
	 */
	String qqNumber;
	/**
	 * 联系人微信号
	 */
	String wechatNumber;

	
	/**
	 * 小蜜是否收费，1为收费，0：不收费
	 */
	int hasCharge;
	
	
	/**
	 * 信息可否修改
	 * 0：不可修改联系方式
	 * 1：可以修改联系方式
	 */
	int canUpdateAssistContactInfo;
	
	/**
	 * 销售id
	 */
	int salesId;
	
	/**
	 * 委托信息是否可以修改原因
	 * 0：不可修改联系方式
	 * 1：可以修改联系方式
	 */
	int canUpdateSelfContactInfo;
	
	/**
	 * 委托期限
	 */
	int limitedDay;
	
	public TransferContactDetailBean() {
		super();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
	 * method without the other shifts every later value.
	 */
	protected TransferContactDetailBean(Parcel source) {
		contact = source.readString();
		mobile = source.readString();
		otherContact = source.readString();
		qqNumber = source.readString();
		wechatNumber = source.readString();
		hasCharge = source.readInt();
		canUpdateAssistContactInfo = source.readInt();
		salesId = source.readInt();
		canUpdateSelfContactInfo = source.readInt();
		limitedDay = source.readInt();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings are written first and ints after. Null strings are allowed and come back as
		// null.
		dest.writeString(contact);
		dest.writeString(mobile);
		dest.writeString(otherContact);
		dest.writeString(qqNumber);
		dest.writeString(wechatNumber);
		dest.writeInt(hasCharge);
		dest.writeInt(canUpdateAssistContactInfo);
		dest.writeInt(salesId);
		dest.writeInt(canUpdateSelfContactInfo);
		 dest.writeInt(limitedDay);
	}
	
	/**
	 * Android uses this creator to rebuild single instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<TransferContactDetailBean> CREATOR = new Parcelable.Creator<TransferContactDetailBean>() {

		@Override
		public TransferContactDetailBean createFromParcel(Parcel source) {
			return new TransferContactDetailBean(source);
		}

		@Override
		public TransferContactDetailBean[] newArray(int size) {
			return new TransferContactDetailBean[size];
		}
	};

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOtherContact() {
		return otherContact;
	}

	public void setOtherContact(String otherContact) {
		this.otherContact = otherContact;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	public String getWechatNumber() {
		return wechatNumber;
	}

	public void setWechatNumber(String wechatNumber) {
		this.wechatNumber = wechatNumber;
	}

	public int getHasCharge() {
		return hasCharge;
	}

	public void setHasCharge(int hasCharge) {
		this.hasCharge = hasCharge;
	}

	public int getCanUpdateAssistContactInfo() {
		return canUpdateAssistContactInfo;
	}

	public void setCanUpdateAssistContactInfo(int canUpdateAssistContactInfo) {
		this.canUpdateAssistContactInfo = canUpdateAssistContactInfo;
	}

	public int getSalesId() {
		return salesId;
	}

	public void setSalesId(int salesId) {
		this.salesId = salesId;
	}

	public int getCanUpdateSelfContactInfo() {
		return canUpdateSelfContactInfo;
	}

	public void setCanUpdateSelfContactInfo(int canUpdateSelfContactInfo) {
		this.canUpdateSelfContactInfo = canUpdateSelfContactInfo;
	}

	public int getLimitedDay() {
		return limitedDay;
	}

	public void setLimitedDay(int limitedDay) {
		this.limitedDay = limitedDay;
	}

	/**
	 * Overwrites all ten fields with the other bean's values, nulls included. A null bean leaves
	 * this one unchanged.
	 */
	public void fillbean(TransferContactDetailBean bean) {
		if (bean!=null) {
			setContact(bean.getContact());
			setMobile(bean.getMobile());
			setOtherContact(bean.getOtherContact());
			setQqNumber(bean.getQqNumber());
			setWechatNumber(bean.getWechatNumber());
			setHasCharge(bean.getHasCharge());
			setCanUpdateAssistContactInfo(bean.getCanUpdateAssistContactInfo());
			setSalesId(bean.getSalesId());
			setCanUpdateSelfContactInfo(bean.getCanUpdateSelfContactInfo());
			setLimitedDay(bean.getLimitedDay());
		}

	}

	/**
	 * Covers only the string fields and leaves out the five ints.
	 */
	@Override
	public String toString() {
		return "TransferContactDetailBean{contact='" + contact + "', mobile='" + mobile + "', otherContact='"
				+ otherContact + "', qqNumber='" + qqNumber + "', wechatNumber='" + wechatNumber + "'}";
	}
	
}
