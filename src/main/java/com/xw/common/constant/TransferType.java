/*
 * Enumerates whether a listing is for transfer or rent, with Unknown paired with the xw_all string
 * resource. It offers code lookup through fromValue and parcels constants by ordinal.
 */
package com.xw.common.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.R;

/**
 * 出租出售类目
 */

public enum TransferType implements Parcelable {
    Unknown(0, R.string.xw_all),
    Transfer(1, R.string.xw_transfer_type_transfer),
    Rent(2, R.string.xw_transfer_type_rent);

    private int value;
    private int labelResId;

    TransferType(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public static final Creator<TransferType> CREATOR = new Creator<TransferType>() {
        @Override
        public TransferType createFromParcel(Parcel source) {
            // Ordinals 0 to 2 coincide with the codes here, but the stream holds ordinals from
            // writeToParcel.
            return TransferType.values()[source.readInt()];
        }

        @Override
        public TransferType[] newArray(int size) {
            return new TransferType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getValue() {
        return value;
    }

    /**
     * Compares each constant's value; 2 returns Rent, and an unmatched code such as 5 returns
     * Unknown instead of null.
     */
    public static TransferType fromValue(int value) {
        for (TransferType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return Unknown;
    }
}
