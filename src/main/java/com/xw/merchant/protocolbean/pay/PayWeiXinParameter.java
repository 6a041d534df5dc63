/*
 * Passes an order number between Android components as a Parcelable. writeToParcel writes the
 * single string and the private constructor reads it back. CREATOR rebuilds instances and arrays
 * for the platform.
 */
package com.xw.merchant.protocolbean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayWeiXinParameter implements Parcelable {

	public String orderNo;

	private PayWeiXinParameter(Parcel source) {
		orderNo = source.readString();
	}

	/**
	 * The named helpers only forward from createFromParcel and newArray. The public no-arg
	 * constructor remains for building instances directly.
	 */
	public static final Parcelable.Creator<PayWeiXinParameter> CREATOR = new Parcelable.Creator<PayWeiXinParameter>() {
		public PayWeiXinParameter createPayWeiXinParameter(Parcel source) {
			return new PayWeiXinParameter(source);
		}

		public PayWeiXinParameter[] newPayWeiXinParameterArray(int size) {
			return new PayWeiXinParameter[size];
		}

		@Override
		public PayWeiXinParameter createFromParcel(Parcel source) {
			return createPayWeiXinParameter(source);
		}

		@Override
		public PayWeiXinParameter[] newArray(int size) {
			return newPayWeiXinParameterArray(size);
		}
	};

	public PayWeiXinParameter() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderNo);
	}
}
