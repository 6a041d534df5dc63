/*
 * Enumerates invitation modes with codes 1 to 3 and label resources, and parcels each constant by
 * its ordinal rather than by its code.
 */
package com.xw.common.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.R;

/**
 * 邀约方式
 */

public enum InviteJoinModeType implements Parcelable {

    Home(1, R.string.xwc_invite_mode_4),
    Company(2, R.string.xwc_invite_mode_1),
    Transaction(3, R.string.xwc_invite_mode_2);

    private int value;
    private int labelResId;
    InviteJoinModeType(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public static final Creator<InviteJoinModeType> CREATOR = new Creator<InviteJoinModeType>() {
        @Override
        public InviteJoinModeType createFromParcel(Parcel source) {
            // The parcel holds the ordinal, not the value field: Company has value 2 but travels
            // as 1, and passing Transaction's code 3 would throw because only indexes 0 to 2
            // exist.
            return InviteJoinModeType.values()[source.readInt()];
        }

        @Override
        public InviteJoinModeType[] newArray(int size) {
            return new InviteJoinModeType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
