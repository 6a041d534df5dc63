/*
 * Carries an order number, total amount, subject and plugin type between Android components
 * through a Parcel. A Parcel has no field names, so writeToParcel and the private Parcel
 * constructor must handle the four fields in the same order with matching methods. The amount and
 * the plugin type travel as Serializable objects. CREATOR is the entry point the platform uses to
 * rebuild single instances and arrays.
 */
package com.xw.merchant.protocolbean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.constant.PluginType;

import java.math.BigDecimal;

public class PayAlipayParameter implements Parcelable {

    public String orderNo;
    public BigDecimal totalAmount;
    public String subject;
    public PluginType payType;

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side would misread every
     * field after the change.
     */
    private PayAlipayParameter(Parcel source) {
        orderNo = source.readString();
        totalAmount = (BigDecimal) source.readSerializable();
        subject = source.readString();
        payType = (PluginType) source.readSerializable();
    }

    public static final Parcelable.Creator<PayAlipayParameter> CREATOR = new Parcelable.Creator<PayAlipayParameter>() {
        public PayAlipayParameter createPayAlipayParameter(Parcel source) {
            return new PayAlipayParameter(source);
        }

        public PayAlipayParameter[] newPayAlipayParameterArray(int size) {
            return new PayAlipayParameter[size];
        }

        @Override
        public PayAlipayParameter createFromParcel(Parcel source) {
            return createPayAlipayParameter(source);
        }

        @Override
        public PayAlipayParameter[] newArray(int size) {
            return newPayAlipayParameterArray(size);
        }
    };

    public PayAlipayParameter() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeSerializable(totalAmount);
        dest.writeString(subject);
        dest.writeSerializable(payType);
    }
}
