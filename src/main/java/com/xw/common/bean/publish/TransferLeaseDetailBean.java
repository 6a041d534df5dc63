/*
 * Carries the lease terms of a transfer listing and passes them between Android components as a
 * Parcel. The parcel order, with rent first and transferType last, differs from the field order,
 * and the constructor that reads it must follow writeToParcel exactly. fillbean copies the lease
 * values from another instance but leaves transferType alone. toString omits the show flag and the
 * actual-rent fields.
 */
package com.xw.common.bean.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;
import com.xw.common.constant.TransferType;

/**
 * Description : 转让租赁信息 Bean
 */
public class TransferLeaseDetailBean implements Parcelable ,KeepIntact{

	/**
	 * 合同期限
	 */
	int contractPeriod;
	/**
	 * 租金
	 */
	long rent;
	/**
	 * 租金计价单位
	 * <pre>
	 * 1. 元/月/平方米 2: 元/天/平方米
	 * 3:元/月
	 * </pre>
	 */
	int rentMeasure;
	
	/**
	 * <pre>
	 * 是否展示租赁信息
	 * 0：不展示
	 * 1：展示
	 * @default 1展示
	 * </pre>
	 */
	int isShowLease = 1;
	
	
	
	
	/**
	 * 实际租金
	 */
	long actualRent;
	/**
	 * <pre>
	 * 实际租金计价单位
	 * 1. 元/月/平方米 2: 元/天/平方米
	 * 3:元/月
	 * </pre>
	 */
	int actualRentMeasure;
	/**
	 * 缴付方式
	 */
	String payMode;

	/**
	 * 递增比例('0%','5%','10%','固定年租金','其他')
	 */
	int increasingRent;
	/**
	 * 递增周期('3年','5年','其他')
	 */
	String increasingStep;

	/**
	 * 押金
	 */
	String deposit;
	/**
	 * 续约方式(不续，有条件)
	 */
	String renewMode;
	
	
	
	/**
	 * （转让）
	 */
	TransferType transferType;

	/**
	 * This path keeps isShowLease at its default of 1, so new beans show the lease unless told
	 * otherwise.
	 */
	public TransferLeaseDetailBean(){
		super();
	}
	/**
	 * Follows writeToParcel's sequence, which is not the declaration order. The value read for
	 * isShowLease replaces its default of 1.
	 */
	protected TransferLeaseDetailBean(Parcel source) {
		rent = source.readLong();
		rentMeasure = source.readInt();
		payMode = source.readString();
		increasingRent = source.readInt();
		increasingStep = source.readString();
		deposit = source.readString();
		contractPeriod = source.readInt();
		renewMode = source.readString();
		isShowLease = source.readInt();
		actualRentMeasure = source.readInt();
		actualRent = source.readLong();
		// readParcelable needs TransferType's class loader to rebuild the value. A null written by
		// writeParcelable comes back as null.
		transferType = (TransferType) source.readParcelable(TransferType.class.getClassLoader());
	}

	public int getIsShowLease() {
		return isShowLease;
	}
	public void setIsShowLease(int isShowLease) {
		this.isShowLease = isShowLease;
	}
	public long getActualRent() {
		return actualRent;
	}
	public void setActualRent(long actualRent) {
		this.actualRent = actualRent;
	}
	public int getActualRentMeasure() {
		return actualRentMeasure;
	}
	public void setActualRentMeasure(int actualRentMeasure) {
		this.actualRentMeasure = actualRentMeasure;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any added field must be written here and read at the same position in the Parcel
		// constructor.
		dest.writeLong(rent);
		dest.writeInt(rentMeasure);
		dest.writeString(payMode);
		dest.writeInt(increasingRent);
		dest.writeString(increasingStep);
		dest.writeString(deposit);
		dest.writeInt(contractPeriod);
		dest.writeString(renewMode);
		dest.writeInt(isShowLease);
		dest.writeInt(actualRentMeasure);
		dest.writeLong(actualRent);
		// transferType is written last with the same flags, which requires TransferType to be
		// Parcelable.
		dest.writeParcelable(transferType, flags);
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this creator to rebuild single instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<TransferLeaseDetailBean> CREATOR = new Parcelable.Creator<TransferLeaseDetailBean>() {

		@Override
		public TransferLeaseDetailBean createFromParcel(Parcel source) {
			return new TransferLeaseDetailBean(source);
		}

		@Override
		public TransferLeaseDetailBean[] newArray(int size) {
			return new TransferLeaseDetailBean[size];
		}
	};


	public int getContractPeriod() {
		return contractPeriod;
	}
	public void setContractPeriod(int contractPeriod) {
		this.contractPeriod = contractPeriod;
	}
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public int getIncreasingRent() {
		return increasingRent;
	}
	public void setIncreasingRent(int increasingRent) {
		this.increasingRent = increasingRent;
	}
	public String getIncreasingStep() {
		return increasingStep;
	}
	public void setIncreasingStep(String increasingStep) {
		this.increasingStep = increasingStep;
	}
	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	public String getRenewMode() {
		return renewMode;
	}
	public void setRenewMode(String renewMode) {
		this.renewMode = renewMode;
	}
	public long getRent() {
		return rent;
	}
	public void setRent(long rent) {
		this.rent = rent;
	}
	public int getRentMeasure() {
		return rentMeasure;
	}
	public void setRentMeasure(int rentMeasure) {
		this.rentMeasure = rentMeasure;
	}
	public TransferType getTransferType() {
		return transferType;
	}
	public void setTransferType(TransferType transferType) {
		this.transferType = transferType;
	}



	@Override
	public String toString() {
		// Leaves out isShowLease, actualRent and actualRentMeasure.
		return "TransferLeaseDetailBean{contractPeriod=" + contractPeriod + ", rent=" + rent + ", rentMeasure="
				+ rentMeasure + ", payMode='" + payMode + "', increasingRent=" + increasingRent + ", increasingStep='"
				+ increasingStep + "', deposit='" + deposit + "', renewMode='" + renewMode + "', transferType="
				+ transferType + "}";
	}
	/**
	 * Copies the eleven lease values from another bean, nulls included, but not transferType. A
	 * null bean changes nothing.
	 */
	public void fillbean(TransferLeaseDetailBean bean) {
		if (bean!=null) {
			setRent(bean.getRent());
			setRentMeasure(bean.getRentMeasure());
			setActualRent(bean.getActualRent());
			setActualRentMeasure(bean.getActualRentMeasure());
			setIsShowLease(bean.getIsShowLease());
			setPayMode(bean.getPayMode());
			setIncreasingRent(bean.getIncreasingRent());
			setIncreasingStep(bean.getIncreasingStep());
			setDeposit(bean.getDeposit());
			setContractPeriod(bean.getContractPeriod());
			setRenewMode(bean.getRenewMode());
		}

	}

}
